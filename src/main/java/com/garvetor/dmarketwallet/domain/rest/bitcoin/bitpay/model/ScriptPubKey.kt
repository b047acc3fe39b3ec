/*
 * Moshi model of an output script. Every field is nullable, so any of them may be absent.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.bitpay.model

import com.squareup.moshi.Json

data class ScriptPubKey(
    @Json(name = "hex")
    val hex: String?,
    @Json(name = "asm")
    val asm: String?,
    @Json(name = "addresses")
    val addresses: List<String>?,
    @Json(name = "type")
    val type: String?
)
