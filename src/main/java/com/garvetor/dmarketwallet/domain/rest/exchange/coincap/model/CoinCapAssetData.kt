/*
 * Moshi model of one asset. Every field except symbol may be null, and the numeric values arrive
 * as strings. toAssetExchangeRate turns the price and the 24-hour change into an
 * AssetExchangeRate.
 */
package com.garvetor.dmarketwallet.domain.rest.exchange.coincap.model

import com.garvetor.dmarketwallet.asset.AssetExchangeRate
import com.squareup.moshi.Json
import java.math.BigDecimal

data class CoinCapAssetData(

    @Json(name = "id")
    val id: String?,

    @Json(name = "rank")
    val rank: String?,

    @Json(name = "symbol")
    val symbol: String,

    @Json(name = "supply")
    val supply: String?,

    @Json(name = "maxSupply")
    val maxSupply: String?,

    @Json(name = "marketCapUsd")
    val marketCapUsd: String?,

    @Json(name = "volumeUsd24Hr")
    val volumeUsd24Hr: String?,

    @Json(name = "priceUsd")
    val priceUsd: String?,

    @Json(name = "changePercent24Hr")
    val changePercent24Hr: String?,

    @Json(name = "vwap24Hr")
    val vwap24Hr: String?
) {

    // Null when either the price or the 24h change is missing
    fun toAssetExchangeRate(): AssetExchangeRate? {

        return if (priceUsd != null && changePercent24Hr != null) {
            // Both strings are parsed without checks, so non-numeric text throws. For example,
            // "1234.56" and "-2.5" give 1234.56 and -2.5.
            AssetExchangeRate(BigDecimal(priceUsd), changePercent24Hr.toDouble())
        } else {
            null
        }
    }
}
