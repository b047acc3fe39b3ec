/*
 * JSON body for the push call, carrying the raw transaction under "hex".
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.smartbit.model

import com.squareup.moshi.Json

data class HexTransactionRequest(
	@Json(name = "hex")
	val hex: String
)
