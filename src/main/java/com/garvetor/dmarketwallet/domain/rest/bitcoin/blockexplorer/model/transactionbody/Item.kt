/*
 * Moshi model of one entry in the transaction list, holding inputs as Vin, outputs as Vout, and
 * block, size and amount fields.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.blockexplorer.model.transactionbody

import com.squareup.moshi.Json

/**
 * Amounts here are Double, unlike the Long satoshi field of UnspentOutputBody. Only blockTime,
 * valueOut and valueIn are nullable.
 */
data class Item(
    @Json(name = "txid")
    val txid: String,
    @Json(name = "vin")
    val vin: List<Vin>,
    @Json(name = "vout")
    val vout: List<Vout>,
    @Json(name = "blockheight")
    val blockHeight: Long,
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
