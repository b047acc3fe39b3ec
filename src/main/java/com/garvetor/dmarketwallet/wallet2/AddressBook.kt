package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.asset.coin.AssetType
import io.reactivex.Single

/**
 * Transaction confirmation source: the asset, its icon, the sending address and, for Bitcoin, a
 * change address.
 */
interface AddressBook {
    fun indexOf(assetName: String): Int
    fun parseCurrency(assetName: String): AssetType
    fun normalizeAddress(assetName: String): String?
    fun observeName(assetName: String): Single<String?>
    fun clearCache()
}
