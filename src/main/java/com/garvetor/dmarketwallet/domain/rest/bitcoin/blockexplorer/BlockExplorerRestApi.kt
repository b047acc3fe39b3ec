/*
 * Declares Retrofit GET calls that pass every address as one composed path segment and expect a
 * JSON reply. One call decodes the reply into a list of UnspentOutputBody and the other into a
 * TransactionsResponse page. Each call emits once through Single.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.blockexplorer

import com.garvetor.dmarketwallet.domain.rest.bitcoin.blockexplorer.model.TransactionsResponse
import com.garvetor.dmarketwallet.domain.rest.bitcoin.blockexplorer.model.UnspentOutputBody
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface BlockExplorerRestApi {

    /**
     * Both absolute paths start with a slash, so Retrofit resolves them against the host of the
     * base URL.
     */
    @Headers("Accept: application/json")
    @GET("/api/addrs/{addresses}/utxo")
    fun getUnspentOutputs(
        @Path("addresses") composedAddresses: String
    ): Single<List<UnspentOutputBody>>

    /**
     * from and to go out as query parameters that select a window of the history. The response
     * echoes them back as nullable values next to totalItems.
     */
    @Headers("Accept: application/json")
    @GET("/api/addrs/{addresses}/txs")
    fun getTransactions(
        @Path("addresses") composedAddresses: String,
        @Query("from") from: Int,
        @Query("to") to: Int
    ): Single<TransactionsResponse>

}
