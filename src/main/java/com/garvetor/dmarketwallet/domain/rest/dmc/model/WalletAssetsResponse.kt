/*
 * Moshi parses a wallet's assets into WalletAssetsResponse: id/amount pairs, with amount an Int,
 * plus total and count.
 */
package com.garvetor.dmarketwallet.domain.rest.dmc.model

import com.squareup.moshi.Json

data class WalletAssetsResponse(
    @Json(name = "assets") val assetList: List<Asset>,
    @Json(name = "total") val total: Int,
    @Json(name = "count") val count: Int
){
    data class Asset(@Json(name = "id") val id: String, @Json(name = "amount") val amount: Int)
}
