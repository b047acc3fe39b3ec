/*
 * Moshi model of a transaction output with its locking script and spend details.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.bitpay.model

import com.squareup.moshi.Json

/**
 * value is typed as a non-null String rather than a number, and it is the only field that isn't
 * nullable.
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
