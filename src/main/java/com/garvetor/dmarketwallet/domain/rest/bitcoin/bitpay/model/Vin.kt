/*
 * Moshi model of a transaction input that refers back to an earlier output by txid and vout.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.bitpay.model

import com.squareup.moshi.Json

/**
 * Every field is nullable, so a response may leave out any key, and the nested ScriptSig holds the
 * input's script.
 */
data class Vin(
    @Json(name = "txid")
    val txid: String?,
    @Json(name = "vout")
    val vout: Int?,
    @Json(name = "sequence")
    val sequence: Long?,
    @Json(name = "n")
    val n: Int?,
    @Json(name = "scriptSig")
    val scriptSig: ScriptSig?,
    @Json(name = "addr")
    val addr: String?,
    @Json(name = "valueSat")
    val valueSat: Long?,
    @Json(name = "value")
    val value: Double?,
    @Json(name = "doubleSpentTxID")
    val doubleSpentTxID: String?
)
