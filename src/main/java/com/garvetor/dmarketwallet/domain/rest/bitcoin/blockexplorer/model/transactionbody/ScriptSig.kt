/*
 * Moshi model of the input script held by Vin, with both fields nullable.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.blockexplorer.model.transactionbody

import com.squareup.moshi.Json

data class ScriptSig(
    @Json(name = "asm")
    val asm: String?,
    @Json(name = "hex")
    val hex: String?
)
