/*
 * Moshi model of one unspent output, identified by its transaction id and output index.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.bitpay.model

import com.squareup.moshi.Json

/**
 * The amount appears twice, as a Double coin value and as a Long satoshi count, and confirmations
 * is the only nullable field.
 */
data class UnspentOutputBody(
    @Json(name = "address")
    val address: String,
    @Json(name = "txid")
    val txId: String,
    @Json(name = "vout")
    val vOut: Int,
    @Json(name = "scriptPubKey")
    val scriptPubKey: String,
    @Json(name = "amount")
    val amount: Double,
    @Json(name = "satoshis")
    val satoshiAmount: Long,
    @Json(name = "confirmations")
    val confirmations: Int?
    )
