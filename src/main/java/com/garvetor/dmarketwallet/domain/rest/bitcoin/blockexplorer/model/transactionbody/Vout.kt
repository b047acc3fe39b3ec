/*
 * Moshi model of one transaction output listed in Item.vout, with its ScriptPubKey and spending
 * fields.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.blockexplorer.model.transactionbody

import com.squareup.moshi.Json

/**
 * value is the only non-nullable field and is kept as a String, unlike the Double value in Vin.
 */
data class Vout(
    @Json(name = "value")
    val value: String,
    @Json(name = "n")
    val n: Int?,
    @Json(name = "scriptPubKey")
    val scriptPubKey: ScriptPubKey?,
    @Json(name = "spentTxId")
    val spentTxId: String?,
    @Json(name = "spentIndex")
    val spentIndex: Long?,
    @Json(name = "spentHeight")
    val spentHeight: Long?
)
