/*
 * Moshi maps the gas price oracle's four tiers, and each is kept as a String that callers must
 * parse.
 */
package com.garvetor.dmarketwallet.domain.rest.ethereum.etherchain.model

import com.squareup.moshi.Json

data class GasPriceOracleResponse(

    @Json(name = "safeLow")
    val safeLow: String,
    @Json(name = "standard")
    val standard: String,
    @Json(name = "fast")
    val fast: String,
    @Json(name = "fastest")
    val fastest: String
)
