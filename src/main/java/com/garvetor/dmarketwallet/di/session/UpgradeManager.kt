/*
 * Imports a legacy currency list on logIn and runs versioned data migrations on logOut, tracking
 * progress in the key-value store. logOut runs checkNativeScriptInstall, which may seed
 * upgrade_handled_version with 1.1.0, and then checkUpgrade, which migrates from the stored
 * version and records the current one. Migrations block the subscribing thread and report
 * TermsRequired through a replaying subject that lock() replaces.
 */
package com.garvetor.dmarketwallet.di.session

import com.garvetor.dmarketwallet.asset.Wallet
import com.garvetor.dmarketwallet.asset.coin.AssetRepository
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.asset.coin.BitcoinAddressFormat
import com.garvetor.dmarketwallet.db.WalletDao2
import com.garvetor.dmarketwallet.domain.asset.keys.PublicKeys
import com.garvetor.dmarketwallet.domain.upgrade.model.NativeScriptCurrencies
import com.garvetor.dmarketwallet.ethereum.EthereumUtils
import com.garvetor.dmarketwallet.secrets.KeyValueStore
import com.garvetor.dmarketwallet.secrets.SettingsStore
import com.garvetor.dmarketwallet.util.AppInfo
import com.squareup.moshi.Moshi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.ReplaySubject

class UpgradeManager internal constructor(
    private val keyValueStorage: KeyValueStore,
    private val databaseStorage: WalletDao2,
    private val secureStorage: SettingsStore,
    private val assetManager: AssetRepository,
    private val moshi: Moshi
) : SessionStore {

    /**
     * Replays past events, so a TermsRequired sent during migration still reaches a later
     * observer; it is a var because lock() swaps in a fresh subject.
     */
    private var upgradeEvents = ReplaySubject.create<UpgradeEvent>()

    override fun clearSession() {
        keyValueStorage.putBoolean("was_first_launch", true)
    }

    /**
     * True only while was_first_launch is false or unset; after clearSession sets it true, this
     * emits false.
     */
    override fun observeLoggedIn() = Single.fromCallable { !keyValueStorage.getBoolean("was_first_launch") }

    override fun observeState(): Observable<UpgradeEvent> = upgradeEvents

    /**
     * Deferred so the currency list is read on subscription.
     */
    override fun logIn() = Completable.defer { installNativeScriptCurrencies() }

    override fun logOut() = checkNativeScriptInstall()
        .andThen(checkUpgrade())

    override fun refreshSession() {
        keyValueStorage.putBoolean("terms_and_policy_accepted", true)
    }

    override fun restoreSession(): Completable = Completable.fromAction {
        keyValueStorage.setBoolean("terms_and_policy_accepted", true)
    }

    override fun lock() {
        // Completing ends existing observers; the new subject starts with an empty buffer, so
        // earlier events are not replayed after lock.
        upgradeEvents.onComplete()
        upgradeEvents = ReplaySubject.create<UpgradeEvent>()
    }

    /**
     * When the stored JSON parses, only the DMC asset type is added for wallet 1, keyed by its
     * name, with the DMC public key; a null parse adds empty inputs. The list is deleted only
     * after addAssets succeeds, and onErrorComplete turns any read, parse or add failure into
     * completion.
     */
    private fun installNativeScriptCurrencies() = secureStorage.getCurrenciesList()
        .map { jsonString ->
            val currencies = moshi.adapter(NativeScriptCurrencies::class.java).fromJson(jsonString)
                ?: return@map emptyList<AssetType>() to emptyMap<String, PublicKeys>()
            val dmcAssetType = AssetType.DmcAssetType
            listOf(dmcAssetType) to mapOf(dmcAssetType.name to PublicKeys(currencies.dmc.publicKey, null))
        }
        .flatMapCompletable { (assetTypes, publicKeys) ->
            assetManager.addAssets(1, assetTypes, publicKeys)
                .andThen(secureStorage.deleteCurrenciesList())
        }
        .onErrorComplete()

    private fun checkNativeScriptInstall() = Completable.defer {
        // Runs only while no handled version is stored; a mnemonic plus the legacy list marks the
        // install as 1.1.0, so checkUpgrade applies every migration. Otherwise the key stays null
        // and only the current version is recorded.
        if (keyValueStorage.getString("upgrade_handled_version") == null) {
            Single.zip(
                secureStorage.hasMnemonic(),
                secureStorage.hasCurrenciesList(),
                BiFunction { hasMnemonic: Boolean, hasDeprecatedCurrenciesList: Boolean ->
                if (hasMnemonic && hasDeprecatedCurrenciesList)
                    keyValueStorage.putString("upgrade_handled_version", "1.1.0")
                Any()
            }).ignoreElement()
        } else {
            Completable.complete()
        }
    }

    private fun checkUpgrade() = Completable.fromAction {
        val upgradeHandledVersion = keyValueStorage.getString("upgrade_handled_version")
        // Example: stored 2.1.0 with app 2.2.1 runs only the 2.2.1 step, then stores 2.2.1. A null
        // or equal stored version migrates nothing, and a higher one is overwritten with the
        // current version.
        if (upgradeHandledVersion != null
            && EthereumUtils.compareVersions(upgradeHandledVersion, AppInfo.versionName) < 0
        ) {
            migrateFromVersion(upgradeHandledVersion)
        }
        if (upgradeHandledVersion != AppInfo.versionName) {
            keyValueStorage.putString("upgrade_handled_version", AppInfo.versionName)
        }
    }

    /**
     * Steps are cumulative and in order: 1.0.0 runs all three, while 2.1.5 runs only the last.
     */
    private fun migrateFromVersion(version: String) {
        if (EthereumUtils.compareVersions(version, "1.2.0") < 0) {
            if (secureStorage.hasMnemonic().blockingGet()) {
                if (!keyValueStorage.getBoolean("terms_and_policy_accepted")) {
                    upgradeEvents.onNext(UpgradeEvent.TermsRequired)
                }
                // Creates wallet 1, the id that the 2.1.0 step moves secrets into.
                databaseStorage.insertWallet(Wallet(1, null, null, null, null)).blockingAwait()
            }
        }

        if (EthereumUtils.compareVersions(version, "2.1.0") < 0) {
            if (secureStorage.hasMnemonic().blockingGet()) {
                // Moves the single mnemonic into wallet 1, selects wallet 1 and reserves 2 as the
                // next id; the old entry is deleted only after these succeed.
                secureStorage.getMnemonic().flatMapCompletable { value ->
                    secureStorage.saveMnemonicForWallet(1, value)
                        .andThen(Completable.fromAction {
                            keyValueStorage.putInt("selected_wallet_id", 1)
                            keyValueStorage.putInt("next_wallet_id", 2)
                        })
                }.andThen(secureStorage.deleteMnemonic())
                    .blockingAwait()
            }
            if (secureStorage.hasBtcChainCode().blockingGet()) {
                secureStorage.getBtcChainCode().flatMapCompletable { value -> secureStorage.saveChainCodeForWallet(1, value) }
                    .andThen(secureStorage.deleteBtcChainCode())
                    .blockingAwait()
            }
        }

        if (EthereumUtils.compareVersions(version, "2.2.1") < 0) {
            // For each wallet, re-saves its chain code under the P2PKH format name and then
            // deletes the per-wallet entry; wallets with no stored value are skipped.
            val wallets = databaseStorage.getAllWallets().blockingGet()
            for (wallet in wallets) {
                secureStorage.getChainCodeForWallet(wallet.walletId).blockingGet()?.let { bitcoinPublicKeyHashes ->
                    secureStorage.saveChainCodeForType(wallet.walletId, BitcoinAddressFormat.P2PKH.name, bitcoinPublicKeyHashes)
                        .andThen(secureStorage.deleteChainCodeForWallet(wallet.walletId))
                        .blockingAwait()
                }
            }
        }
    }
}
