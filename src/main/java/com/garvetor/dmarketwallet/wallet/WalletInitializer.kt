/*
 * Stages wallet setup values in an in-memory draft and combines them with stored wallet data to
 * build keys, look up addresses, sign data and create, unlock or remove wallets. Setters write
 * single draft fields. The reactive methods read those fields lazily inside defer or operator
 * lambdas, pass them through ExchangeApi and AuthApi calls, derive keys with KeyDeriver managers
 * on the computation scheduler, and hand the results to WalletsStore or the session repositories.
 * Values must be staged before the consuming flow is subscribed, because most consuming flows
 * clear the whole draft when they finish. Synchronous lookups read walletOperator.getSettings(),
 * often through AppInfo.runOrDefault with a default value.
 */
package com.garvetor.dmarketwallet.wallet

import android.annotation.SuppressLint
import androidx.collection.LongSparseArray
import com.garvetor.dmarketwallet.api.ExchangeApi
import com.garvetor.dmarketwallet.asset.Derivation
import com.garvetor.dmarketwallet.asset.PendingTransferData
import com.garvetor.dmarketwallet.asset.UnsignedData
import com.garvetor.dmarketwallet.asset.Wallet
import com.garvetor.dmarketwallet.auth.AuthApi
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.asset.coin.SyncMode
import com.garvetor.dmarketwallet.fingerprint.SessionRepository
import com.garvetor.dmarketwallet.password.WalletException
import com.garvetor.dmarketwallet.di.session.SessionStore
import com.garvetor.dmarketwallet.domain.asset.keys.AssetKeys
import com.garvetor.dmarketwallet.domain.asset.keys.BaseKeysManager
import com.garvetor.dmarketwallet.domain.asset.keys.DerivedAssetKeys
import com.garvetor.dmarketwallet.domain.asset.keys.KeyDeriver
import com.garvetor.dmarketwallet.domain.asset.keys.PublicKeys
import com.garvetor.dmarketwallet.domain.asset.keys.SecretKeys
import com.garvetor.dmarketwallet.util.AppInfo
import com.garvetor.dmarketwallet.util.emptyString
import com.garvetor.dmarketwallet.util.toMnemonicWordList
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.Random
import java.util.concurrent.Callable

/**
 * A service class responsible for the wallet configuration.
 */
class WalletInitializer(
    private val upgradeManager: SessionStore,
    private val crypto: ExchangeApi,
    private val bip39: AuthApi,
    private val walletOperator: WalletsStore,
    private val assetKeysManagerFactory: KeyDeriver,
    private val fingerprintManager: SessionRepository
) : WalletController {

    /**
     * Held only in memory. setWalletSettings sets it, getWalletSettings returns it and lock resets
     * it to null; the draft does not touch it.
     */
    private var pendingTransferData: PendingTransferData? = null

    /**
     * Shared staging state for the whole class. The setters fill it; saveAssets, addAssets,
     * signData (only on success), loadMnemonic, unlock and restoreWallet clear it. saveWallet
     * reports an error while any of it is still set.
     */
    private val initializationData = WalletDraft()

    /**
     * Recomputed on every access, so the current wallet id is read synchronously when a flow is
     * assembled, not when it is subscribed.
     */
    private val currentMnemonic: Single<String>
        get() {
            val currentWalletId = walletOperator.getCurrentWallet().walletId
            return walletOperator.getWalletName(currentWalletId)
        }

    /**
     * Turns whatever fetchMnemonic emits into a seed through bip39.getMnemonic; an error from
     * fetchMnemonic skips that call and propagates unchanged.
     */
    private fun createSeed(fallbackMnemonic: Single<String>?): Single<String> {
        return fetchMnemonic(fallbackMnemonic).flatMap { mnemonic ->
            bip39.getMnemonic(mnemonic)
        }
    }

    private fun fetchMnemonicByIndex(walletId: Int): Single<String> {
        return walletOperator.getWalletName(walletId)
    }

    /**
     * Deferred so the draft is read at subscription time. Both publicKey and derivationPath must
     * be set; if either is null the Single fails with IllegalStateException and ExchangeApi is
     * never called.
     */
    private fun fetchInitializationMnemonic(): Single<String> {
        return Single.defer(Callable<Single<String>> {
            val publicKey: String? = initializationData.publicKey
            val derivationPath: String? = initializationData.derivationPath
            if (publicKey != null && derivationPath != null) {
                crypto.fetchHistory(derivationPath, publicKey).subscribeOn(Schedulers.computation())
            } else {
                Single.error(IllegalStateException("Wallet initialization data is incomplete"))
            }
        })
    }

    /**
     * The draft derivation path takes priority and is emitted as is, without subscribing to the
     * fallback. Only when it is null, a public key is set and a fallback is given does the
     * fallback's value go through fetchRate with that key. Example: path null, key "p", fallback
     * emits "m" gives fetchRate("m", "p"). With a null fallback, as in loadMnemonic and
     * getAssetDerivedAddress, only the staged derivation path works.
     */
    private fun fetchMnemonic(fallbackMnemonic: Single<String>?): Single<String> {
        return Single.defer(Callable<Single<String>> {
            val derivationPath = initializationData.getDerivationPath()
            val publicKey = initializationData.getPublicKey()

            when {
                derivationPath != null -> Single.just(derivationPath)
                publicKey != null && fallbackMnemonic != null -> fallbackMnemonic.flatMap { mnemonic ->
                    crypto.fetchRate(mnemonic, publicKey).subscribeOn(Schedulers.computation())
                }
                else -> Single.error(IllegalStateException("Cannot fetch mnemonic"))
            }
        })
    }

    /**
     * Builds one seed, pairs it with a fresh keys manager for each whitelisted type, and derives
     * each type's keys concurrently on the computation scheduler. Results are collected by asset
     * name, so map order follows completion order rather than whitelist order. A type with no
     * entry in derivations gets null. An empty whitelist yields an empty map. The seed is built
     * even then.
     */
    private fun buildWalletKeys(index: Int,mnemonic: Single<String>?,assetWhitelist: List<AssetType>,derivations: Map<AssetType, Derivation>): Single<Map<String, PublicKeys>> {
        return createSeed(mnemonic)
            .map { seed ->
                assetWhitelist.map { assetType ->
                    Triple(assetType, assetKeysManagerFactory.createKeys(assetType), seed)
                }
            }
            .flatMapObservable(KeysFlattener)
            .flatMap { (assetType, keysManager, seed) ->
                keysManager.deriveAssetKeys(index, seed, derivations[assetType])
                    .subscribeOn(Schedulers.computation())
                    .map { assetKeys ->
                        assetType.name to (assetKeys.publicKey)
                    }
                    .toObservable()
            }
            .collect(LinkedMapSupplier, KeyMapAccumulator)
            .map(MapCopier)
    }

    /**
     * Single-asset variant of buildWalletKeys that keeps only the secret part of the derived keys.
     */
    private fun generateSecretKey(index: Int,mnemonic: Single<String>,assetType: AssetType,derivation: Derivation): Single<SecretKeys> {
        return createSeed(mnemonic).flatMap { seed ->
            assetKeysManagerFactory.createKeys(assetType)
                .deriveAssetKeys(id = index, seed = seed, derivations = derivation)
                .subscribeOn(Schedulers.computation())
        }.map(SecretKeyExtractor)
    }

    /**
     * Only Bitcoin has a compatibility path; every other type gets null.
     */
    private fun resolveBtcAddress(wallet: Wallet, assetType: AssetType): String? {
        return if (assetType is AssetType.BitcoinAssetType) {
            wallet.btcCompatibilityDerivationPath
        } else null
    }

    /**
     * Legacy paths exist for Bitcoin and Ethereum only; other types, including ERC-20, get null.
     */
    private fun resolveEthAddress(wallet: Wallet, assetType: AssetType): String? {
        return when (assetType) {
            is AssetType.BitcoinAssetType -> wallet.btcDerivationPath
            is AssetType.EthereumAssetType -> wallet.ethDerivationPath
            else -> null
        }
    }

    /**
     * Chooses the stored derivation path by sync mode. Example: Ethereum with COMPATIBILITY
     * resolves to null, and Bitcoin with LEGACY resolves to btcDerivationPath.
     */
    private fun resolveAddress(wallet: Wallet, assetType: AssetType, addressType: SyncMode): String? {
        return when (addressType) {
            SyncMode.LEGACY -> resolveEthAddress(wallet, assetType)
            SyncMode.COMPATIBILITY -> resolveBtcAddress(wallet, assetType)
        }
    }

    /**
     * Stores the argument in the draft's public key field, which isPasscodeValid, unlock and
     * fetchInitializationMnemonic read later.
     */
    override fun removeWallet(password: String) = initializationData.setPublicKey(password)

    /**
     * Clears only the staged derivation path, so fetchMnemonic falls back to the public-key route
     * afterwards.
     */
    override fun clearCache() = initializationData.setDerivationPath(null)

    /**
     * Deferred so that the exception fetchAddress throws for an uninitialized asset becomes an
     * error of the Single instead of a throw at call time. Managers that use the public key as the
     * address get it back directly; the others derive a receive address for the current wallet.
     */
    override fun loadPrivateKey(assetName: String, addressType: SyncMode): Single<String> {
        return Single.defer {
            val assetType = findAsset(assetName)
            val keysManager = assetKeysManagerFactory.createKeys(assetType)
            val assetPublicKey = fetchAddress(assetName, addressType)

            if (keysManager.usesPublicKeyAsAddress) {
                Single.just(assetPublicKey)
            } else {
                keysManager.getReceiveAddress(
                    id = walletOperator.getCurrentWallet().walletId,
                    addressType = addressType,
                    publicKey = fetchAddress(assetName, addressType)
                )
            }
        }
    }

    /**
     * Checks if the asset, found by the name, is a standard blockchain asset exists or it is
     * an ERC-20 assets.
     *
     * @param assetName the name of the asset to check and find.
     * @return if standard asset is found, returns asset type, otherwise checks if the asset
     * if an ERC-20 asset.
     */
    override fun findAsset(assetName: String): AssetType {
        // Standard asset types win over ERC-20 types registered under the same name. A name in
        // neither map maps to UnknownAssetType.
        return AppInfo.runOrDefault(AssetType.UnknownAssetType) {
            walletOperator.getSettings().let {
                it.assetTypes[assetName] ?: it.erc20AssetTypes[assetName]
                ?: AssetType.UnknownAssetType
            }
        }
    }

    /**
     * Runs every wallet entry concurrently. Each wallet's stored name value is passed as the
     * fallback input for its seed. ERC-20 types are left out of key derivation, but the full list
     * is saved together with the derived keys. resetWallets runs only after all wallets are saved,
     * and the draft is cleared on success or error.
     */
    override fun saveAssets(walletAssetTypeListMap: Map<Int, List<AssetType>>): Completable {
        return Observable.fromIterable(walletAssetTypeListMap.entries).flatMapCompletable { (walletId, assetTypeWhitelist) ->
            buildWalletKeys(
                index = walletId,
                mnemonic = fetchMnemonicByIndex(walletId),
                assetWhitelist = assetTypeWhitelist.filter { assetType -> assetType !is AssetType.Erc20AssetType },
                derivations = emptyMap()
            ).flatMapCompletable { publicKeys ->
                walletOperator.saveWalletAssets(
                    walletId,
                    assetTypeWhitelist,
                    publicKeys
                )
            }
        }.andThen(resetWallets()).doOnTerminate(initializationData::clear)
    }

    /**
     * Retrieves the public key for the given asset type.
     *
     * @param assetName the asset to lookup for a public key.
     * @param addressType the type of the address, either compatible or legacy.
     * @return the string representation of the asset's public key.
     */
    override fun fetchAddress(assetName: String, addressType: SyncMode): String {
        // ERC-20 assets share the key stored under the ETH entry, so any name found in
        // erc20AssetTypes returns ETH's legacy or compatibility key.
        return walletOperator.getSettings().let {
            val assetedId = if (it.erc20AssetTypes.containsKey(assetName)) {
                "ETH"
            } else {
                assetName
            }

            // A missing entry throws synchronously; callers inside defer turn the throw into an
            // error signal.
            it.assetPublicKeys[assetedId]?.run {
                when (addressType) {
                    SyncMode.LEGACY -> legacyPublicKey
                    SyncMode.COMPATIBILITY -> compatibilityPublicKey
                }
            } ?: throw IllegalStateException("Wallet is not initialized for passed asset type: $assetName")
        }
    }

    /**
     * Removes the value index from selectedIds, so getCurrentWalletInfo can pick that word
     * position again.
     */
    override fun selectWallet(index: Int) {
        initializationData.selectedIds.remove(index)
    }

    override fun importWallet(
        password: String,
        saveMnemonic: Boolean,
        savePublicNumber: Boolean,
        savePrivateNumber: Boolean
    ): Completable {
        // Obtains the active name value, runs it through fetchRate with the password, and stages
        // parts of the result in the draft according to the flags.
        return walletOperator
            .observeActiveName()
            .flatMap { mnemonic ->
                crypto
                    .fetchRate(mnemonic, password)
                    .subscribeOn(Schedulers.computation())
            }.doOnSuccess { mnemonic ->
                val words = mnemonic.toMnemonicWordList()
                // blockingGet waits on the thread that delivers fetchRate's result, which is the
                // computation scheduler because of the earlier subscribeOn.
                val extractSuccess = bip39
                    .saveKeys(words)
                    .blockingGet()

                if (!extractSuccess) {
                    // Thrown inside doOnSuccess, so the Completable fails with WalletException and
                    // no draft fields are written.
                    throw WalletException()
                } else {
                    if (saveMnemonic) {
                        initializationData.setDerivationPath(mnemonic)
                    }

                    if (savePublicNumber) {
                        // Both the public and the private key fields receive the same password
                        // value when both flags are set.
                        initializationData.setPublicKey(password)
                    }
                    if (savePrivateNumber) {
                        initializationData.setPrivateKey(password)
                    }
                }
            }.ignoreElement()
    }

    /**
     * Renames the current wallet. The wallet id is read when this method is called, not at
     * subscription.
     */
    override fun createWallet(newWalletName: String): Completable {
        return walletOperator.updateWalletName(
            walletOperator.getCurrentWallet().walletId,
            newWalletName
        )
    }

    override fun addAssets(assetTypeList: List<AssetType>): Completable {
        return Completable.defer (
            buildable@{
                // ERC-20 types are only left out of key derivation; createWallet still receives
                // the full list.
                val filteredAssets = assetTypeList.filter { it !is AssetType.Erc20AssetType }
                // Needs both the draft public key and derivation path; otherwise the deferred
                // Completable fails before createWallet is called.
                this.fetchInitializationMnemonic().flatMapCompletable { mnemonic ->
                    this.walletOperator.createWallet(
                        mnemonic,
                        assetTypeList,
                        { walletId, btcLegacyDerivationPath, btcCompatibilityDerivationPath, ethLegacyDerivationPath ->

                            val derivationPathMap = mapOf(
                                AssetType.BitcoinAssetType to Derivation(btcLegacyDerivationPath, btcCompatibilityDerivationPath),
                                AssetType.EthereumAssetType to Derivation(ethLegacyDerivationPath, null)
                            )

                            // A null fallback means the seed comes only from the staged derivation
                            // path, so that path must still be present when walletOperator calls
                            // this lambda.
                            this.buildWalletKeys(walletId, null, filteredAssets, derivationPathMap)
                        },
                        initializationData.address,
                        initializationData.label,
                        initializationData.seedPhrase,
                        initializationData.passcode
                    )
                }
            }
        ).doOnTerminate(initializationData::clear)
            .andThen(upgradeManager.restoreSession())
    }

    /**
     * Pairs every standard asset with its legacy key and throws if any standard asset lacks a key
     * entry. ERC-20 assets are added after them with the ETH legacy key, but only when an ETH
     * entry exists. Otherwise they are silently omitted.
     */
    override fun getAllAssetPairs(): List<Pair<AssetType, String?>> {
        return walletOperator.getSettings().let {
            val assetPairs = it
                .assetTypes
                .mapTo(mutableListOf()) { (id, assetType) ->
                    val pubKey = it.assetPublicKeys[id]
                        ?: throw IllegalStateException("Wallet is not initialized properly")
                    assetType to pubKey.legacyPublicKey
                }
            val assetId = "ETH"

            it.assetPublicKeys[assetId]?.let { ethPubKey ->
                it.erc20AssetTypes.forEach { (_, assetType) ->
                    assetPairs.add(assetType to ethPubKey.legacyPublicKey)
                }
            }
            // Returns a read-only copy of the mutable list built above.
            assetPairs.toList()
        }
    }

    /**
     * Deferred so that asset lookup and any throw from fetchAddress happen at subscription. Assets
     * whose manager has derivation disabled, including unknown names, produce an empty list
     * without a key lookup.
     */
    override fun getAssetDerivedAddresses(
        assetName: String,
        addressType: SyncMode,
        startIndex: Long,
        endIndex: Long
    ): Single<List<String>> {
        return Single.defer {
            val assetType = findAsset(assetName)
            val keysManager = assetKeysManagerFactory.createKeys(assetType)

            if (!keysManager.derivationEnabled) {
                Single.just(emptyList())
            } else {
                val currentWalletId = walletOperator.getCurrentWallet().walletId
                val assetPublicKey = fetchAddress(assetName, addressType)

                // startIndex and endIndex are forwarded unchanged as start and endExclusive.
                keysManager.deriveAddresses(
                    id = currentWalletId,
                    addressType = addressType,
                    publicKey = assetPublicKey,
                    start = startIndex,
                    endExclusive = endIndex
                )
            }
        }
    }


    /**
     * The staged value is later passed to walletOperator.createWallet in addAssets as the seed
     * phrase argument.
     */
    override fun setCurrentWallet(walletName: String?) {
        initializationData.setSeedPhrase(walletName)
    }

    override fun getWalletSettings(): PendingTransferData? = pendingTransferData

    /**
     * Builds a derivation whose first path follows the requested mode and whose second is always
     * the compatibility path. Example: Bitcoin with LEGACY uses btcDerivationPath and
     * btcCompatibilityDerivationPath; Ethereum gives its legacy path and null. The seed uses the
     * current wallet's stored value as fallback. The draft is cleared only when signing succeeds.
     */
    override fun signData(assetType: AssetType, addressType: SyncMode, unsignedData: UnsignedData<*>): Single<String> {
        return generateSecretKey(
            index = walletOperator.getCurrentWallet().walletId,
            mnemonic = currentMnemonic,
            assetType = assetType,
            derivation = Derivation(
                resolveAddress(walletOperator.getCurrentWallet(), assetType, addressType),
                resolveAddress(walletOperator.getCurrentWallet(), assetType, SyncMode.COMPATIBILITY)
            )
        ).flatMap { secretKeys ->
            val keysManager = assetKeysManagerFactory.createKeys(assetType)
            // The secret key is chosen by the same mode that chose the first path.
            keysManager.signData(unsignedData, secretKeys.getSecretKey(addressType))
                .subscribeOn(Schedulers.computation())
        }.doOnSuccess { initializationData.clear() }
    }

    override fun getAssetsByWallet(): Single<Map<Int, List<AssetType>>> = walletOperator.observeAssetsByWallet()

    /**
     * findAsset runs eagerly at call time, but the derivation path is resolved only when the seed
     * is ready. The seed comes only from the staged derivation path, and the draft is cleared
     * after success or error.
     */
    override fun loadMnemonic(assetName: String, addressType: SyncMode): Single<String> {
        val assetType = findAsset(assetName)
        return fetchMnemonic(null)
            .flatMap { seedPhrase ->
                bip39.getMnemonic(seedPhrase)
            }.flatMap { seedPublicKey ->
                assetKeysManagerFactory.createKeys(assetType)
                    .deriveMasterPublicKey(
                        seedPublicKey = seedPublicKey,
                        derivationPath = resolveAddress(walletOperator.getCurrentWallet(), assetType, addressType)
                    )
            }.doOnEvent { _, _ ->
                initializationData.clear()
            }
    }

    /**
     * Writes the same derivation path field that importWallet, observeCurrentAddress and
     * clearCache use and that getPasscode returns.
     */
    override fun setPasscodeValue(value: String) = initializationData.setDerivationPath(value)

    override fun setWalletSettings(pendingTransferData: PendingTransferData) {
        this.pendingTransferData = pendingTransferData
    }

    override fun observeWalletIds(): Observable<Int> = walletOperator
        .observeWalletIds()

    /**
     * Falls back to -1 when runOrDefault does not produce the current wallet id.
     */
    override fun getSelectedIndex(): Int {
        return AppInfo.runOrDefault(-1) {
            walletOperator.getCurrentWallet().walletId
        }
    }

    /**
     * A wallet with a null name yields the emptyString() value, the same value used as the
     * fallback.
     */
    override fun getCurrentWalletName(): String {
        return AppInfo.runOrDefault(String.emptyString()) {
            walletOperator.getCurrentWallet().name ?: String.emptyString()
        }
    }

    override fun getWalletList(): Single<List<Wallet>> = walletOperator.observeWallets()

    /**
     * Returns the wallet count reported by walletOperator.
     */
    override fun getWalletId(): Int {
        return walletOperator.getWalletCount()
    }

    /**
     * Validates passed password with the public number field of this initialization data object.
     */
    override fun isPasscodeValid(password: String): Boolean = initializationData.publicKey == password

    /**
     * clearWallets is subscribed only after logIn completes; a logIn error skips it.
     */
    override fun resetWallets(): Completable {
        return upgradeManager
            .logIn()
            .andThen(walletOperator.clearWallets())
    }

    /**
     * Drops only the pending transfer data; the draft keeps its staged keys.
     */
    override fun lock() {
        pendingTransferData = null
    }

    /**
     * Each stored name value is passed through fetchRate with the draft private key and then
     * through fetchHistory with the draft public key, and the results replace the stored values.
     * Both keys must be staged, or each update fails. The public key is then given to
     * encryptPassword when the session check reports true. The draft is cleared last, after both
     * stages, on success or error.
     */
    override fun unlock(): Completable {
        return walletOperator
            .updateAllNames { mnemonic ->
                val privateKey = initializationData.privateKey
                val publicKey = initializationData.publicKey

                if (privateKey != null && publicKey != null) {
                    crypto
                        .fetchRate(mnemonic, privateKey)
                        .subscribeOn(Schedulers.computation())
                        .flatMap { fetchWalletName ->
                            crypto.fetchHistory(fetchWalletName, publicKey)
                                .subscribeOn(Schedulers.computation())
                        }
                } else {
                    Single.error(
                        IllegalStateException(
                            "Wallet initialization data is incomplete"
                        )
                    )
                }
            }.andThen(
                fingerprintManager.observeSessionValid().flatMapCompletable { fingerPrintEnabled ->
                    val publicKey = initializationData.publicKey

                    // The public key is read again here. Clearing the draft earlier would silently
                    // skip encryption.
                    if (publicKey != null && fingerPrintEnabled) {
                        fingerprintManager.encryptPassword(publicKey)
                    } else {
                        Completable.complete()
                    }
                }
            ).doOnTerminate(initializationData::clear)
    }

    @SuppressLint("NewApi")
    override fun getCurrentWalletInfo(): Pair<Int, String> {
        val random = Random()
        val mnemonic = initializationData.derivationPath

        val mnemonicBlocks: List<String>? = mnemonic?.toMnemonicWordList()
        val mnemonicWordPair = if (mnemonicBlocks != null) {
            // The bound is the count of still-unselected words and must stay positive. Example: 12
            // words with {2, 5} selected gives a bound of 10. A start of 4 is bumped past 2 to 5,
            // then past 5 to 6. Position 6 is the fifth unselected one, after 0, 1, 3 and 4.
            val startNumber = random.nextInt(
                mnemonicBlocks.size - initializationData.selectedIds.size
            )

            /**
             * Shift the random number past every already selected index at or below it.
             */
            var finalNumber = startNumber
            // Ascending order matters: one bump can push the number past a later selected id,
            // which must then be checked too.
            initializationData
                .selectedIds
                .sorted()
                .forEach { if (it <= finalNumber) finalNumber++ }

            /**
             * Save generated index to the selected ids storage.
             */
            initializationData.selectedIds.add(finalNumber)

            Pair(finalNumber, mnemonicBlocks[finalNumber])
        } else null

        return mnemonicWordPair ?: Pair(-1, String.emptyString())
    }

    /**
     * The settings value is discarded. The state is INITIALIZED whenever the call returns, and
     * otherwise the runOrDefault default.
     */
    override fun getWalletState(): WalletState {
        return AppInfo.runOrDefault(WalletState.NOT_INITIALIZED) {
            walletOperator.getSettings()
            WalletState.INITIALIZED
        }
    }

    /**
     * Emits true if any wallet has at least one asset type and false for an empty map or only
     * empty lists. Any error emits true instead.
     */
    override fun observeLocked(): Single<Boolean> {
        return getAssetsByWallet()
                .map(WalletAssetTypeFilter)
                .doOnError(ErrorIgnorer)
                .onErrorReturnItem(true)
    }

    override fun getAssetCount(): Int {
        return walletOperator.getActiveIndex()
    }

    override fun activateWallet(walletId: Int): Completable {
        return walletOperator.activateWallet(walletId)
    }

    /**
     * Clears both staged keys but leaves the derivation path and the other draft fields in place.
     */
    override fun clearSession() {
        initializationData.setPublicKey(null)
        initializationData.setPrivateKey(null)
    }

    /**
     * Deletes the wallet whose id is current at call time.
     */
    override fun backupWallet(): Completable {
        return walletOperator.deleteWallet(walletOperator.getCurrentWallet().walletId)
    }

    /**
     * Completable.merge subscribes all three together, so wallet deletion, session clearing and
     * draft clearing run in no fixed order. The result fails if any of them fails.
     */
    override fun restoreWallet(): Completable {
        val tasks = listOf(
            walletOperator.deleteAllWallets(),
            fingerprintManager.clearSession(),
            Completable.fromAction {
                initializationData.clear()
            }
        )

        return Completable.merge(tasks)
    }

    override fun isBackedUp(): Single<Boolean> = walletOperator.observeIsEmpty()

    /**
     * Stores the value as the draft label that addAssets passes to createWallet.
     */
    override fun setMnemonic(walletNameRes: String?) {
        initializationData.setLabel(walletNameRes)
    }

    /**
     * Returns the staged derivation path, the same value setPasscodeValue writes.
     */
    override fun getPasscode(): String? = initializationData.getDerivationPath()

    override fun saveWallet() : Completable {
        return Completable.defer (
            buildable@{
                // Checked at subscription, so it reflects whether earlier flows consumed and
                // cleared the draft.
                if (initializationData.isEmpty()) {
                    Completable.complete()
                } else {
                    Completable.error(Exception("Wallet initialized data was not utilized"))
                }
            }
        )
    }

    /**
     * Staged for addAssets, which passes it to createWallet as the address argument.
     */
    override fun setActiveAddress(address: String?) {
        initializationData.setAddress(address)
    }

    /**
     * Uses the caller's derivation path and only the staged derivation path for the seed. Unlike
     * loadMnemonic, it does not clear the draft.
     */
    override fun getAssetDerivedAddress(assetType: AssetType, derivationPath: String): Single<String> {
        return fetchMnemonic(null)
                .flatMap { mnemonic ->
                    bip39.getMnemonic(mnemonic)
                }
                .flatMap { seedPhrase ->
                    assetKeysManagerFactory.createKeys(assetType)
                            .deriveMasterPublicKey(seedPhrase, derivationPath)
                }
    }

    /**
     * Stores the value in the draft passcode field, which addAssets forwards to createWallet.
     */
    override fun setWalletLabel(walletLabel: String?) {
        initializationData.setPasscode(walletLabel)
    }

    /**
     * The session token is fetched on the io scheduler and stored as the derivation path, which
     * fetchMnemonic then prefers over any fallback.
     */
    override fun observeCurrentAddress(): Single<String> {
        return bip39
                .sessionToken
                .subscribeOn(Schedulers.io())
                .doOnSuccess { currentAddress ->
                    initializationData.setDerivationPath(currentAddress)
                }
    }

    override fun syncWallets(): Completable {
        return walletOperator.reloadErc20Assets()
    }

    /**
     * Deferred like getAssetDerivedAddresses. With derivation disabled it returns an empty array
     * without building a seed. Otherwise it derives keys for the requested indexes, with the
     * current wallet's stored value as seed fallback and the path resolved from the mode.
     */
    override fun getAssetKeys(assetName: String,addressType: SyncMode,indexes: Iterable<Long>): Single<LongSparseArray<DerivedAssetKeys>> {
        return Single.defer {
            val assetType = findAsset(assetName)
            val keysManager = assetKeysManagerFactory.createKeys(assetType)

            if (!keysManager.derivationEnabled) {
                Single.just(LongSparseArray<DerivedAssetKeys>())
            } else {
                createSeed(currentMnemonic).flatMap { seed ->
                    keysManager.deriveIndexedKeys(
                        walletOperator.getCurrentWallet().walletId,
                        addressType,
                        seed,
                        indexes,
                        resolveAddress(walletOperator.getCurrentWallet(), assetType, addressType)
                    )
                }
            }
        }
    }

    private object WalletAssetTypeFilter : Function<Map<Int, List<AssetType>>, Boolean> {

        override fun apply(walletAssetTypeMap: Map<Int, List<AssetType>>): Boolean {
            // Any wallet with a non-empty asset list makes the result true.
            return walletAssetTypeMap.values.any { it.isNotEmpty() }
        }
    }

    private object ErrorIgnorer : Consumer<Throwable> {

        // The error is replaced by the fallback item further down the chain.
        override fun accept(error: Throwable) {}
    }

    /**
     * Turns the per-asset list into a stream so each asset's derivation can run as its own inner
     * flow.
     */
    private object KeysFlattener : Function<List<Triple<AssetType, BaseKeysManager, String>>, Observable<Triple<AssetType, BaseKeysManager, String>>> {

        override fun apply(
            assetsWithDerivation: List<Triple<AssetType, BaseKeysManager, String>>
        ): Observable<Triple<AssetType, BaseKeysManager, String>> {
            return Observable.fromIterable(assetsWithDerivation)
        }
    }

    private object LinkedMapSupplier : Callable<MutableMap<String, PublicKeys>> {

        /**
         * collect calls this once per subscription, so each subscription accumulates into its own
         * map.
         */
        override fun call(): MutableMap<String, PublicKeys> {
            return LinkedHashMap()
        }
    }

    private object KeyMapAccumulator : BiConsumer<MutableMap<String, PublicKeys>, Pair<String, PublicKeys>> {

        override fun accept(map: MutableMap<String, PublicKeys>, entry: Pair<String, PublicKeys>) {
            // A repeated asset name overwrites the earlier entry; the last finished derivation
            // wins.
            map[entry.first] = entry.second
        }
    }

    private object MapCopier : Function<Map<String, PublicKeys>, Map<String, PublicKeys>> {

        override fun apply(map: Map<String, PublicKeys>): Map<String, PublicKeys> {
            // Hands out a read-only copy so the mutable accumulator is not exposed to subscribers.
            return map.toMap()
        }
    }

    private object SecretKeyExtractor : Function<AssetKeys, SecretKeys> {

        override fun apply(assetKeys: AssetKeys): SecretKeys {
            // Drops the public keys; signing needs only the secret part.
            return assetKeys.secretKey
        }
    }
}
