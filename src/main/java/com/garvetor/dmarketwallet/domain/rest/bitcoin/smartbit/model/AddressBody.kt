/*
 * JSON model pairing one address with its totals in a balance response.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.smartbit.model

import com.squareup.moshi.Json

data class AddressBody(
	@Json(name = "address")
	val address: String,
	@Json(name = "total")
	val totalBalance: TotalBalanceBody
)
