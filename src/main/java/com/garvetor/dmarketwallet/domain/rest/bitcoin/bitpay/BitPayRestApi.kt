/*
 * Retrofit calls for reading transactions and unspent outputs for a set of addresses, and for
 * broadcasting a raw transaction. Each call returns an RxJava Single, so no request is made until
 * it is subscribed.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.bitpay

import com.garvetor.dmarketwallet.domain.rest.bitcoin.bitpay.model.PushTranasctionResponse
import com.garvetor.dmarketwallet.domain.rest.bitcoin.bitpay.model.TransactionsResponse
import com.garvetor.dmarketwallet.domain.rest.bitcoin.bitpay.model.UnspentOutputBody

import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BitPayRestApi {

    /**
     * All addresses go into a single path segment, and from and to page through the returned
     * transactions.
     */
    @GET("/api/addrs/{addresses}/txs")
    @Headers("Accept: application/json")
    fun getTransactions(
        @Path("addresses") composedAddresses: String,
        @Query("from") from: Int,
        @Query("to") to: Int
    ): Single<TransactionsResponse>

    /**
     * Returns a bare JSON array of outputs rather than a wrapper object.
     */
    @GET("/api/addrs/{addresses}/utxo")
    @Headers("Accept: application/json")
    fun getUnspentOutputs(
        @Path("addresses") composedAddresses: String
    ): Single<List<UnspentOutputBody>>

    /**
     * Sends the raw transaction as the form field rawtx; the reply carries only a txid.
     */
    @POST("/api/tx/send")
    @FormUrlEncoded
    fun pushTransaction(@Field("rawtx") rawTx: String): Single<PushTranasctionResponse>
}
