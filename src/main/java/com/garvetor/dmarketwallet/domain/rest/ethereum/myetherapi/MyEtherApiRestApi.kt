/*
 * Retrofit interface that sends JSON-RPC bodies to a path segment naming the network. Every method
 * posts to the same endpoint. The methods differ only in the request shape and in which result
 * type the response is parsed into. Callers pick the method whose result type matches the RPC call
 * they send.
 */
package com.garvetor.dmarketwallet.domain.rest.ethereum.myetherapi

import io.reactivex.Observable
import pm.gnosis.ethereum.rpc.models.JsonRpcBlockResult
import pm.gnosis.ethereum.rpc.models.JsonRpcRequest
import pm.gnosis.ethereum.rpc.models.JsonRpcResult
import pm.gnosis.ethereum.rpc.models.JsonRpcTransactionReceiptResult
import pm.gnosis.ethereum.rpc.models.JsonRpcTransactionResult
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface MyEtherApiRestApi {

    @POST("/{network}")
    fun post(@Path("network") network: String, @Body jsonRpcRequest: JsonRpcRequest): Observable<JsonRpcResult>

    /**
     * Batch form: the collection goes out as a JSON array and comes back as a collection of
     * results.
     */
    @POST("/{network}")
    fun post(@Path("network") network: String, @Body jsonRpcRequest: Collection<JsonRpcRequest>): Observable<Collection<JsonRpcResult>>

    /**
     * Same request shape as post. The result is read as transaction data.
     */
    @POST("/{network}")
    fun transaction(@Path("network") network: String, @Body jsonRpcRequest: JsonRpcRequest): Observable<JsonRpcTransactionResult>

    @POST("/{network}")
    fun receipt(
        @Path("network") network: String,
        @Body jsonRpcRequest: JsonRpcRequest
    ): Observable<JsonRpcTransactionReceiptResult>

    @POST("/{network}")
    fun block(@Path("network") network: String, @Body jsonRpcRequest: JsonRpcRequest): Observable<JsonRpcBlockResult>
}
