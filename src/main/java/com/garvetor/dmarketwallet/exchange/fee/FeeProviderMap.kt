package com.garvetor.dmarketwallet.exchange.fee

import com.garvetor.dmarketwallet.asset.coin.AssetType
import javax.inject.Provider

/**
 * When no key matches exactly or by assignability, first() throws NoSuchElementException; with
 * several assignable keys, map iteration order decides.
 */
class FeeProviderMap(private val assetFeeManagerMap: Map<Class<out FeeDataProvider<out FeeData>>, Provider<FeeDataProvider<out FeeData>>>) : SyncProviderFactory {

    // Falls back to the first registered provider whose class is assignable to the asset's class
    override fun createProvider(assetType: AssetType): FeeDataProvider<out FeeData> = (assetFeeManagerMap[assetType.balanceFetcherClass.java] ?: assetFeeManagerMap.entries.first { assetType.balanceFetcherClass.java.isAssignableFrom(it.key) }.value).get()
}
