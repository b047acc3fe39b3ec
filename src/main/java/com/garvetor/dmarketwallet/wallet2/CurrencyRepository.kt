package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.asset.AssetExchangeRate
import com.garvetor.dmarketwallet.asset.coin.AssetType
import io.reactivex.Single
import java.math.BigDecimal

/**
 * What one asset's wallet screen shows: the asset, its balance, its exchange rate and its
 * background.
 */
interface CurrencyRepository {
    fun findCurrency(assetName: String): AssetType
    fun getExchangeRate(assetType: AssetType): Single<AssetExchangeRate>
    fun getBackgroundResourceId(assetName: String): Int
    fun getBalance(assetType: AssetType): Single<BigDecimal>
    fun isSupported(assetType: AssetType): Boolean
}
