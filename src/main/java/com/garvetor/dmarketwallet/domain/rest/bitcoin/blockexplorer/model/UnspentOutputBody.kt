package com.garvetor.dmarketwallet.domain.rest.bitcoin.blockexplorer.model

import com.squareup.moshi.Json

/**
 * UnspentOutput body input model for "Get Unspent Tx Output"
 */
data class UnspentOutputBody(
    @Json(name = "address")
    val address: String,
    @Json(name = "txid")
    val txid: String,
    @Json(name = "vout")
    val vout: Int,
    @Json(name = "scriptPubKey")
    val scriptPubKey: String,
    @Json(name = "satoshis")
    val amountSatoshi: Long,
    @Json(name = "confirmations")
    val confirmation: Int?
)
