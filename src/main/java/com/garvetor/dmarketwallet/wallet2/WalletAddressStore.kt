/*
 * Holds three derivation-path strings given at construction and returns them as defaults: the
 * Ethereum path from getLocale, and one of the two Bitcoin paths chosen by sync mode. Addresses
 * for a given path are derived by the wallet controller on the computation scheduler and delivered
 * on the main thread. observePreference derives Ethereum addresses and observeLabel derives
 * Bitcoin addresses.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.asset.coin.SyncMode
import com.garvetor.dmarketwallet.storage.KeyStorage
import com.garvetor.dmarketwallet.wallet.WalletController
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WalletAddressStore(
    private val ethOriginPath: String,
    private val btcOriginP2PKHPath: String,
    private val btcOriginP2SHPath: String,
    private val walletManager: WalletController,
    private val clipboard: KeyStorage
) : PreferenceSource {

    override fun getLocale() = ethOriginPath

    override fun savePreference(identifier: String) =
        clipboard.save(identifier)

    override fun observePreference(derivationPath: String): Single<String> =
        walletManager
            .getAssetDerivedAddress(AssetType.EthereumAssetType, derivationPath)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Passes the three paths to three separate controller setters in this order; if a later call
     * throws, the earlier setters have already been applied.
     */
    override fun savePair(ethDerivationPath: String, btcLegacyDerivationPath: String, btcCompatibilityDerivationPath: String) {
        walletManager.setWalletLabel(ethDerivationPath)
        walletManager.setMnemonic(btcLegacyDerivationPath)
        walletManager.setCurrentWallet(btcCompatibilityDerivationPath)
    }

    /**
     * LEGACY maps to the P2PKH path and COMPATIBILITY to the P2SH path; the when has no else
     * branch.
     */
    override fun formatAmount(addressType: SyncMode): String = when (addressType) {
        SyncMode.LEGACY -> btcOriginP2PKHPath
        SyncMode.COMPATIBILITY -> btcOriginP2SHPath
    }
    
    override fun observeLabel(derivationPath: String): Single<String> =
        walletManager
            .getAssetDerivedAddress(AssetType.BitcoinAssetType, derivationPath)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
}
