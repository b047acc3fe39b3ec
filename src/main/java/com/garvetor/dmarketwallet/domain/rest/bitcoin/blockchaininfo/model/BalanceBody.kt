package com.garvetor.dmarketwallet.domain.rest.bitcoin.blockchaininfo.model

import com.squareup.moshi.Json

/**
 * Balance body input model
 */
data class BalanceBody(
    @Json(name = "final_balance")
    val finalBalance: Long,
    @Json(name = "n_tx")
    val nTx: Long,
    @Json(name = "total_received")
    val totalReceived: Long
)
