package com.garvetor.dmarketwallet.domain.asset.keys

import com.garvetor.dmarketwallet.asset.coin.AssetType
import javax.inject.Provider

class AssetKeysManagerImpl(
    private val assetKeysManagerMap: Map<Class<out BaseKeysManager>, Provider<BaseKeysManager>>
) : KeyDeriver {
    /**
     * Throws NoSuchElementException when neither the exact class nor a subtype is registered; with
     * several subtypes, the map's iteration order decides.
     */
    override fun createKeys(assetType: AssetType): BaseKeysManager {
        val keysClass = assetType.keysClass.java

        // No exact match: fall back to the first registered subtype of the requested class.
        val provider = assetKeysManagerMap[keysClass]
            ?: assetKeysManagerMap.entries.first { pair -> keysClass.isAssignableFrom(pair.key) }.value

        return provider.get()
    }
}
