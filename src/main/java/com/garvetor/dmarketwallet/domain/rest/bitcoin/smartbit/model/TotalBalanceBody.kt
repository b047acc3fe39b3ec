/*
 * JSON model of an address's received, spent and balance totals plus input, output and transaction
 * counts. Each amount comes both as text and as a Long satoshi count.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.smartbit.model

import com.squareup.moshi.Json

data class TotalBalanceBody(
	@Json(name = "received")
	val received: String,
	@Json(name = "received_int")
	val receivedSatoshi: Long,
	@Json(name = "spent")
	val spent: String,
	@Json(name = "spent_int")
	val spentSatoshi: Long,
	@Json(name = "balance")
	val balance: String,
	@Json(name = "balance_int")
	val balanceSatoshi: Long,
	@Json(name = "input_count")
	val inputCount: Int,
	@Json(name = "output_count")
	val outputCount: Int,
	@Json(name = "transaction_count")
	val transactionCount: Int
)
