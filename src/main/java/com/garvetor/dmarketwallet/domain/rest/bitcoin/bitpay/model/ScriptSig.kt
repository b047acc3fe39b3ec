/*
 * Moshi-mapped script signature holding both its hex and assembly text forms.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.bitpay.model

import com.squareup.moshi.Json

data class ScriptSig(
    @Json(name = "hex")
    val hex: String?,
    @Json(name = "asm")
    val asm: String?
)
