package com.garvetor.dmarketwallet.domain.rest.bitcoin.blockexplorer

import com.garvetor.dmarketwallet.domain.rest.bitcoin.blockexplorer.model.TransactionsResponse
import com.garvetor.dmarketwallet.domain.rest.bitcoin.blockexplorer.model.UnspentOutputBody
import f.b.Single
import m.z.GET
import m.z.Headers
import m.z.Path
import m.z.Query

interface BlockExplorerRestApi {

    /**
     * All addresses travel in one path segment, so composedAddresses must hold them already
     * joined.
     */
    @Headers("Accept: application/json")
    @GET("/api/addrs/{addresses}/utxo")
    fun getUnspentOutputs(
        @Path("addresses") composedAddresses: String
    ): Single<List<UnspentOutputBody>>

    /**
     * from and to select a slice; TransactionsResponse echoes them back.
     */
    @Headers("Accept: application/json")
    @GET("/api/addrs/{addresses}/txs")
    fun getTransactions(
        @Path("addresses") composedAddresses: String,
        @Query("from") from: Int,
        @Query("to") to: Int
    ): Single<TransactionsResponse>

}
