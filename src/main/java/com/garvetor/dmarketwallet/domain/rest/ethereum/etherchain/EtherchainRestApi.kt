/*
 * Retrofit declares one GET call whose response body is parsed into GasPriceOracleResponse and
 * delivered as an RxJava Single.
 */
package com.garvetor.dmarketwallet.domain.rest.ethereum.etherchain

import com.garvetor.dmarketwallet.domain.rest.ethereum.etherchain.model.GasPriceOracleResponse

import io.reactivex.Single

import retrofit2.http.GET

interface EtherchainRestApi {

    @GET("/api/gasPriceOracle")
    fun getGasPriceOracle(): Single<GasPriceOracleResponse>
}
