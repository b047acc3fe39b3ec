/*
 * Retrofit interface that fetches the token holdings of an address in one response. The address is
 * sent as a query parameter.
 */
package com.garvetor.dmarketwallet.domain.rest.ethereum.trustwallet

import com.garvetor.dmarketwallet.domain.rest.ethereum.trustwallet.model.TrustWalletTokensResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface TrustWalletRestApi {

    @GET("/tokens")
    fun getTokens(@Query("address") address: String): Single<TrustWalletTokensResponse>
}
