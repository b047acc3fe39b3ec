/*
 * JSON model of an output's locking script, in "asm" and "hex" forms.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.smartbit.model

import com.squareup.moshi.Json

data class ScriptPubKeyBody(
	@Json(name = "asm")
	val asm: String,
	@Json(name = "hex")
	val hex: String
)
