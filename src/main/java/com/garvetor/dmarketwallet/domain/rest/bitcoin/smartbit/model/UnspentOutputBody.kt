/*
 * JSON model of one unspent output: its value, the source txid with output index n, and its
 * locking script.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.smartbit.model

import com.squareup.moshi.Json

data class UnspentOutputBody(
	@Json(name = "addresses")
	val addresses: List<String>,
	@Json(name = "value")
	val value: String,
	@Json(name = "value_int")
	val valueSatoshi: Long,
	@Json(name = "txid")
	val txId: String,
	@Json(name = "n")
	val index: Int,
	@Json(name = "script_pub_key")
	val scriptPubKey: ScriptPubKeyBody,
	@Json(name = "req_sigs")
	val reqSigs: Int,
	@Json(name = "type")
	val type: String,
	@Json(name = "confirmations")
	val confirmations: Int?,
	@Json(name = "id")
	val id : Int
)
