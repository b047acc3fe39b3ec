/*
 * Moshi model of the asset list response: its entries plus a timestamp.
 */
package com.garvetor.dmarketwallet.domain.rest.exchange.coincap.model

import com.squareup.moshi.Json

data class CoinCapAssetsResponse(

    @Json(name = "data")
    val dataList: List<CoinCapAssetData>,

    @Json(name = "timestamp")
    val timestamp: Long
)
