/*
 * Declares the explorer's HTTP endpoints as a Retrofit interface, where each call returns an
 * RxJava Single that emits one parsed response. The wallet reads put the key in the path, and the
 * asset and transaction lists page through results with skip and limit query values. Both POST
 * endpoints take the same TransferRequest body.
 */
package com.garvetor.dmarketwallet.domain.rest.dmc

import com.garvetor.dmarketwallet.domain.rest.dmc.model.AssetResponse
import com.garvetor.dmarketwallet.domain.rest.dmc.model.CreateHashResponse
import com.garvetor.dmarketwallet.domain.rest.dmc.model.SendTransactionResponse
import com.garvetor.dmarketwallet.domain.rest.dmc.model.TransactionResponse
import com.garvetor.dmarketwallet.domain.rest.dmc.model.TransferRequest
import com.garvetor.dmarketwallet.domain.rest.dmc.model.WalletAssetsResponse
import com.garvetor.dmarketwallet.domain.rest.dmc.model.WalletBalanceResponse
import com.garvetor.dmarketwallet.domain.rest.dmc.model.WalletTransactionsResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ExplorerRestApi {

    /**
     * Every path starts with a slash, so Retrofit resolves it against the host root of the base
     * URL and drops any path segment the base URL has.
     */
    @GET("/api/wallets/{hash}")
    @Headers("Accept: application/json")
    fun getWalletBalance(@Path("hash") publicKey: String): Single<WalletBalanceResponse>

    @GET("/api/wallets/{hash}/assets")
    @Headers("Accept: application/json")
    fun getWalletAssets(
        @Path("hash") publicKey: String,
        @Query("skip") offset: Int,
        @Query("limit") count: Int
    ): Single<WalletAssetsResponse>

    @GET("/api/wallets/{hash}/transactions")
    @Headers("Accept: application/json")
    fun getWalletTransactions(
        @Path("hash") publicKey: String,
        @Query("skip") offset: Int,
        @Query("limit") count: Int
    ): Single<WalletTransactionsResponse>

    @POST("/api/transactions")
    @Headers("Content-Type: application/json")
    fun sendTransaction(@Body body: TransferRequest): Single<SendTransactionResponse>

    /**
     * This sends the same request body as sendTransaction, but to the hex route, whose reply holds
     * only a hex string.
     */
    @POST("/hex/transactions")
    @Headers("Content-Type: application/json")
    fun createHash(@Body body: TransferRequest): Single<CreateHashResponse>


    @GET("/api/assets/{id}/info")
    @Headers("Accept: application/json")
    fun getAsset(@Path("id") assetId: String): Single<AssetResponse>

    @GET("/api/transactions/{hash}")
    @Headers("Accept: application/json")
    fun getTransaction(@Path("hash") txnHash: String): Single<TransactionResponse>
}
