/*
 * JSON model of a balance reply, holding one AddressBody per returned address.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.smartbit.model

import com.squareup.moshi.Json

data class BalanceResponse(
	@Json(name = "addresses")
	val addresses: List<AddressBody>
)
