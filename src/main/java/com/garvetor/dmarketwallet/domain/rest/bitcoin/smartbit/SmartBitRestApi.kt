/*
 * Retrofit endpoints for a blockchain REST service: two GETs read unspent outputs and balances for
 * an address string, and one POST submits a raw transaction. Each returns an RxJava Single that
 * emits one parsed response or an error once subscribed.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.smartbit

import com.garvetor.dmarketwallet.domain.rest.bitcoin.smartbit.model.BalanceResponse
import com.garvetor.dmarketwallet.domain.rest.bitcoin.smartbit.model.HexTransactionRequest
import com.garvetor.dmarketwallet.domain.rest.bitcoin.smartbit.model.PushTranasctionResponse
import com.garvetor.dmarketwallet.domain.rest.bitcoin.smartbit.model.UnspentOutputsResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface SmartBitRestApi {

	@Headers("Accept: application/json")
	@GET("/v1/blockchain/address/{addresses}/unspent")
	fun getUnspentOutputs(@Path("addresses") composedAddresses: String): Single<UnspentOutputsResponse>

	/**
	 * The request object is serialized into a JSON body with a single "hex" field.
	 */
	@Headers("Accept: application/json")
	@POST("/v1/blockchain/pushtx")
	fun pushTransaction(@Body rawTransaction: HexTransactionRequest): Single<PushTranasctionResponse>

	@Headers("Accept: application/json")
	@GET("/v1/blockchain/address/{addresses}")
	fun getAddressesBalance(@Path("addresses") composedAddresses: String): Single<BalanceResponse>
}
