/*
 * Moshi model of one transaction, with its inputs, outputs, block data, sizes and amounts. Fields
 * typed nullable may be null or missing in the JSON, while the non-null ones must be present for
 * the transaction to be parsed.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.bitpay.model

import com.squareup.moshi.Json

data class Item(
    @Json(name = "txid")
    val txId: String,
    @Json(name = "version")
    val version: Int,
    @Json(name = "locktime")
    val lockTime: Int,
    @Json(name = "vin")
    val vIn: List<Vin>,
    @Json(name = "vout")
    val vOut: List<Vout>,
    @Json(name = "blockhash")
    val blockHash: String?,
    @Json(name = "blockheight")
    val blockHeight: Long?,
    @Json(name = "confirmations")
    val confirmations: Long,
    @Json(name = "time")
    val time: Long,
    @Json(name = "blocktime")
    val blockTime: Long?,
    @Json(name = "valueOut")
    val valueOut: Double?,
    @Json(name = "size")
    val size: Int,
    @Json(name = "valueIn")
    val valueIn: Double?,
    @Json(name = "fees")
    val fees: Double
)
