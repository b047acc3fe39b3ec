/*
 * JSON model of the push reply, holding the transaction id under "txid".
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.smartbit.model

import com.squareup.moshi.Json

data class PushTranasctionResponse(
	@Json(name = "txid")
	val txId: String
)
