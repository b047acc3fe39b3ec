/*
 * Adapts WalletController and Hasher to the AddressBook interface, mostly by passing each call
 * straight through with the same asset name. Only observeName does more. It loads a value in
 * LEGACY sync mode on the io scheduler, writes that value into the wallet settings as the change
 * address, and delivers it on the Android main thread.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.asset.coin.SyncMode
import com.garvetor.dmarketwallet.hashing.Hasher
import com.garvetor.dmarketwallet.wallet.WalletController
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AssetInteractor2(
    private val walletManager: WalletController,
    private val assetResourcesFactory: Hasher
) : AddressBook {

    override fun indexOf(assetName: String): Int =
        assetResourcesFactory.hash(assetName)

    override fun parseCurrency(assetName: String): AssetType =
        walletManager.findAsset(assetName)

    override fun normalizeAddress(assetName: String): String? =
        walletManager.fetchAddress(assetName)

    override fun observeName(assetName: String): Single<String?> =
        walletManager.loadPrivateKey(assetName, SyncMode.LEGACY)
            .doOnSuccess { address ->
                val settings = walletManager.getWalletSettings()

                // The settings are copied with only changeAddress replaced. When getWalletSettings
                // returns null, nothing is written, but the value is still emitted.
                settings?.let { walletManager.setWalletSettings(it.copy(changeAddress = address)) }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun clearCache() {
        walletManager.lock()
    }
}
