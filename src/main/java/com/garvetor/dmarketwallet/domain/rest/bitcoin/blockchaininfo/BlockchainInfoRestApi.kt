/*
 * Declares the Retrofit calls to a balance service. A GET sends all addresses as one composed
 * query string and returns balances. A form POST submits a raw transaction. Both calls emit once
 * through Single.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.blockchaininfo

import com.garvetor.dmarketwallet.domain.rest.bitcoin.blockchaininfo.model.BalanceBody
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface BlockchainInfoRestApi {

    /**
     * The JSON object is decoded as a map from string keys to BalanceBody entries.
     */
    @Headers("Accept: application/json")
    @GET("/balance")
    fun getAddressesBalance(
        @Query("active") composedAddresses: String
    ): Single<Map<String, BalanceBody>>

    /**
     * Sends the tx value as a form field and returns the response body unparsed.
     */
    @FormUrlEncoded
    @POST("/pushtx")
    fun pushTransaction(
        @Field("tx") rawTransaction: String
    ): Single<ResponseBody>

}
