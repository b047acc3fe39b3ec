package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.asset.coin.SyncMode
import io.reactivex.Single

/**
 * Receive screen source: the asset name, its receive address, the QR code of its receive URI and
 * copying to the clipboard.
 */
interface ExchangeService {
    fun formatAmount(assetName: String): String
    fun quote(addressType: SyncMode, assetName: String): Single<String>
    fun placeOrder(addressType: SyncMode, assetName: String, isNative: Boolean, size: Int, amount: String?): Single<String>
    fun cancelOrder(addressType: SyncMode, assetName: String): Single<String>
    fun open(assetPublicIdentifier: String)
    fun remove(assetKey: String)
}
