/*
 * Implements PinSource by writing a hash string to KeyStorage and looking up assets on
 * WalletController, both synchronously on the caller's thread.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.storage.KeyStorage
import com.garvetor.dmarketwallet.wallet.WalletController

class WalletAssetRepository(
    private val walletManager: WalletController,
    private val clipboard: KeyStorage
) : PinSource {
    override fun savePin(hashData: String) {
        clipboard.save(hashData)
    }

    override fun getPinState(assetName: String) = walletManager.findAsset(assetName)
}
