/*
 * Moshi maps the wallet balance JSON, keeping the balance as a String.
 */
package com.garvetor.dmarketwallet.domain.rest.dmc.model

import com.squareup.moshi.Json

data class WalletBalanceResponse(
    @Json(name = "address")
    val address: String,
    @Json(name = "balance")
    val balance: String
)
