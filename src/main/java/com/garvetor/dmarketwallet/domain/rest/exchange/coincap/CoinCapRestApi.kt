/*
 * Retrofit interface that pages through the asset list. Retrofit leaves a null limit or offset out
 * of the query.
 */
package com.garvetor.dmarketwallet.domain.rest.exchange.coincap

import com.garvetor.dmarketwallet.domain.rest.exchange.coincap.model.CoinCapAssetsResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface CoinCapRestApi {

    @GET("/v2/assets")
    fun getAssets(@Query("limit") limit: Int?, @Query("offset") offset: Int?): Single<CoinCapAssetsResponse>
}
