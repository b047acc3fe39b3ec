/*
 * Moshi model of the output script details referenced from Vout.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.blockexplorer.model.transactionbody

import com.squareup.moshi.Json

/**
 * Every field is nullable, so partial or null JSON values still map.
 */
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
