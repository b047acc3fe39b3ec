/*
 * Moshi model of one transaction input listed in Item.vin, with its ScriptSig, sequence and amount
 * fields.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.blockexplorer.model.transactionbody

import com.squareup.moshi.Json

/**
 * Every field is nullable. The amount can arrive both as the Long valueSat and as the Double
 * value.
 */
data class Vin(
    @Json(name = "txid")
    val txid: String?,
    @Json(name = "vout")
    val vout: Int?,
    @Json(name = "scriptSig")
    val scriptSig: ScriptSig?,
    @Json(name = "sequence")
    val sequence: Long?,
    @Json(name = "n")
    val n: Int?,
    @Json(name = "addr")
    val addr: String?,
    @Json(name = "valueSat")
    val valueSat: Long?,
    @Json(name = "value")
    val value: Double?,
    @Json(name = "doubleSpentTxID")
    val doubleSpentTxID: String?
)
