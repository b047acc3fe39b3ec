/*
 * Declares Retrofit calls that POST JSON-RPC bodies to /v3/{apiKey} and return RxJava Observables.
 * All five methods target the same path and differ only in body shape and in the type the response
 * is decoded into. The caller must pick the method whose result type matches the RPC method named
 * in the request.
 */
package com.garvetor.dmarketwallet.domain.rest.ethereum.infura

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

import pm.gnosis.ethereum.rpc.models.JsonRpcBlockResult
import pm.gnosis.ethereum.rpc.models.JsonRpcRequest
import pm.gnosis.ethereum.rpc.models.JsonRpcResult
import pm.gnosis.ethereum.rpc.models.JsonRpcTransactionReceiptResult
import pm.gnosis.ethereum.rpc.models.JsonRpcTransactionResult

interface InfuraRestApi {

    /**
     * The key is substituted into the URL path, so it is sent as part of every request's address.
     */
    @POST("/v3/{apiKey}")
    fun post(
        @Path(value = "apiKey") apiKey: String,
        @Body jsonRpcRequest: JsonRpcRequest
    ): Observable<JsonRpcResult>

    /**
     * This is the batch form: the collection is serialized as a JSON array, and the response is
     * decoded as a collection of results.
     */
    @POST("/v3/{apiKey}")
    fun post(
        @Path(value = "apiKey") apiKey: String,
        @Body jsonRpcRequest: Collection<JsonRpcRequest>
    ): Observable<Collection<JsonRpcResult>>

    @POST("/v3/{apiKey}")
    fun transaction(
        @Path(value = "apiKey") apiKey: String,
        @Body jsonRpcRequest: JsonRpcRequest
    ): Observable<JsonRpcTransactionResult>

    @POST("/v3/{apiKey}")
    fun receipt(
        @Path(value = "apiKey") apiKey: String,
        @Body jsonRpcRequest: JsonRpcRequest
    ): Observable<JsonRpcTransactionReceiptResult>

    @POST("/v3/{apiKey}")
    fun block(
        @Path(value = "apiKey") apiKey: String,
        @Body jsonRpcRequest: JsonRpcRequest
    ): Observable<JsonRpcBlockResult>
}
