/*
 * Retrofit endpoint returning a fee estimate as an RxJava Single.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.bitgo

import com.garvetor.dmarketwallet.domain.rest.bitcoin.bitgo.model.FeeEstimationResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface BitGoRestApi {

    /**
     * Calling with no argument sends numBlocks=2.
     */
    @GET("/api/v1/tx/fee")
    fun getFeeEstimation(
        @Query("numBlocks") numBlocks: Int = 2
    ): Single<FeeEstimationResponse>
}
