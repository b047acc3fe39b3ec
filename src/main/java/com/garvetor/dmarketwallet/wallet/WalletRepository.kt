/*
 * Keeps the wallet list, the selected wallet and each wallet's asset settings in step across a
 * key-value store, a secure store, a wallet DAO and an asset repository. It also caches wallets
 * and their WalletData in two in-memory maps. clearWallets must complete first, since it fills
 * those maps and picks the current wallet. getCurrentWallet, getSettings and getWalletCount read
 * only the maps, and reloadErc20Assets depends on a current wallet id. Every change of the current
 * id goes through publishCurrentWalletId, which feeds observeWalletIds.
 */
package com.garvetor.dmarketwallet.wallet

import com.garvetor.dmarketwallet.asset.Erc20Asset
import com.garvetor.dmarketwallet.asset.TransactionType
import com.garvetor.dmarketwallet.asset.Wallet
import com.garvetor.dmarketwallet.asset.coin.AssetRepository
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.asset.coin.BitcoinAddressFormat
import com.garvetor.dmarketwallet.db.WalletDao2
import com.garvetor.dmarketwallet.secrets.KeyValueStore
import com.garvetor.dmarketwallet.secrets.SettingsStore
import com.garvetor.dmarketwallet.domain.asset.keys.PublicKeys
import com.garvetor.dmarketwallet.util.AppInfo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlin.properties.Delegates
import java.util.concurrent.Callable

class WalletRepository(
    private val keyValueStorage: KeyValueStore,
    private val secureStorage: SettingsStore,
    private val databaseStorage: WalletDao2,
    private val assetManager: AssetRepository
) : WalletsStore {

    /**
     * Cache of wallets keyed by walletId. Its insertion order decides which wallet deleteWallet
     * selects next.
     */
    private val walletMap: MutableMap<Int, Wallet> = mutableMapOf()
    /**
     * Per-wallet settings built by loadWalletWithAssets. Entries are added only after a wallet's
     * assets load successfully.
     */
    private val walletDataMap: MutableMap<Int, WalletData> = mutableMapOf()

    /**
     * PublishSubject keeps no last value, so a subscriber sees only ids published after it
     * subscribes.
     */
    private val walletIdSubject = PublishSubject.create<Int>()

    /**
     * Only a non-null id that differs from the previous one is emitted. Setting null clears the
     * current id silently, and re-selecting the same id emits nothing.
     */
    private var currentWalletIdDelegate: Int? by Delegates.observable<Int?>(null) { _, old, new ->
        if (new != null && new != old) {
            walletIdSubject.onNext(new)
        }
    }

    override fun observeWalletIds(): Observable<Int> = walletIdSubject

    // Emits true if a mnemonic can be read for any stored wallet.
    override fun observeIsEmpty(): Single<Boolean> {
        return databaseStorage.getAllWallets()
            .map { walletList ->
                walletList.any {
                    AppInfo.runOrDefault(false) {
                        secureStorage.getMnemonicForWallet(it.walletId).blockingGet()
                        true
                    }
                }
            }
    }

    override fun clearWallets(): Completable {
        // Picks the wallet to select. A positive stored id is kept if that wallet still exists. A
        // missing or non-positive id falls back to the first wallet and is saved. Example: stored
        // 3 with wallets [1, 2] selects and stores 1. An empty wallet list makes first() throw,
        // which fails the Completable.
        return Single.zip(
            Single.fromCallable {
                keyValueStorage.getInt(SELECTED_WALLET_ID)
            },
            databaseStorage.getAllWallets(),
            BiFunction<Int, List<Wallet>, List<Wallet>> { selectedWalletId, walletList ->
                publishCurrentWalletId(when {
                    selectedWalletId > 0 -> {
                        if (walletList.none { it.walletId == selectedWalletId }) {
                            walletList.first().walletId.also {
                                keyValueStorage.putInt(SELECTED_WALLET_ID, it)
                            }
                        } else {
                            selectedWalletId
                        }
                    }
                    else -> walletList.first().walletId.also {
                        keyValueStorage.putInt(SELECTED_WALLET_ID, it)
                    }
                })
                walletList
            }
        )
            .doOnSuccess {
                // Both caches are reset together so no stale wallet survives the reload.
                walletMap.clear()
                walletMap.putAll(it.associateBy { wallet -> wallet.walletId })
                walletDataMap.clear()
            }
            .flatMapObservable { Observable.fromIterable(it) }
            .flatMap {
                // Wallets load concurrently and in any order. Results are keyed by id, so order
                // does not matter, but one wallet with no active assets fails the whole reload.
                loadWalletWithAssets(it).toObservable()
            }
            .toList()
            .doOnSuccess {
                walletDataMap.putAll(it)
            }
            .ignoreElement()
    }

    override fun observeWallets(): Single<List<Wallet>> {
        return databaseStorage.getAllWallets()
    }

    override fun deleteAllWallets(): Completable {
        // Secrets of every wallet are removed first. Only then are the DAO rows, the assets and
        // both counters removed in parallel on the io scheduler.
        return databaseStorage.getAllWallets()
            .flatMapCompletable { walletList ->
                Observable.fromIterable(walletList)
                    .map { it.walletId }
                    .flatMapCompletable { walletId ->
                        Completable.merge(listOf(
                            secureStorage.deleteMnemonicForWallet(walletId),
                            secureStorage.deleteChainCodeForType(walletId, BitcoinAddressFormat.P2PKH.name),
                            secureStorage.deleteChainCodeForType(walletId, BitcoinAddressFormat.P2SH.name)
                        ))
                    }
            }
            .andThen(
                Completable.merge(listOf(
                    databaseStorage.deleteAllWallets()
                        .subscribeOn(Schedulers.io()),
                    assetManager.deleteAllAssets()
                        .subscribeOn(Schedulers.io()),
                    Completable.fromAction {
                        keyValueStorage.putInt(SELECTED_WALLET_ID, 0)
                        // Resetting the counter makes createNewWalletId hand out id 1 again.
                        keyValueStorage.putInt(NEXT_WALLET_ID, 0)
                    }
                ))
            )
            .doOnComplete {
                walletMap.clear()
                walletDataMap.clear()
                // Clears the current id; by the observable delegate's rule this emits nothing.
                publishCurrentWalletId(null)
            }
    }

    override fun deleteWallet(walletId: Int): Completable {
        // The four deletions run concurrently. If any fails, doOnComplete is skipped and the
        // caches and selection stay unchanged.
        return Completable
            .merge(listOf(
                databaseStorage.deleteWallet(walletId),
                secureStorage.deleteMnemonicForWallet(walletId),
                secureStorage.deleteChainCodeForType(walletId, BitcoinAddressFormat.P2PKH.name),
                secureStorage.deleteChainCodeForType(walletId, BitcoinAddressFormat.P2SH.name)
            ))
            .doOnComplete {
                val deletedKey = walletId
                walletMap.remove(deletedKey)
                walletDataMap.remove(deletedKey)
                // -1 is stored when no wallet is left
                val selectedWalletId = walletMap.keys.firstOrNull() ?: -1
                keyValueStorage.putInt(SELECTED_WALLET_ID, selectedWalletId)
                publishCurrentWalletId(selectedWalletId)
            }
    }

    override fun getWalletCount(): Int {
        // Counts only cached wallets, so it stays 0 until clearWallets or createWallet has filled
        // walletMap.
        return walletMap.size
    }

    override fun createWallet(
        encryptedMnemonic: String,
        assetTypeList: List<AssetType>,
        publicKeyMapSingleFunction: (Int, String?, String?, String?) -> Single<Map<String, PublicKeys>>,
        walletName: String?, walletPassphrase: String?, walletPin: String?, deviceId: String?):
            Completable {
        // The mnemonic save runs alongside the chain that inserts the wallet row, then derives
        // public keys for the new id and stores the assets. The row insert always precedes the
        // asset insert.
        return createNewWalletId()
            .flatMapCompletable { walletId ->
                val wallet = Wallet(walletId, walletName, walletPassphrase, walletPin, deviceId)
                return@flatMapCompletable Completable
                    .merge(listOf(
                        secureStorage.saveMnemonicForWallet(walletId, encryptedMnemonic)
                            .subscribeOn(Schedulers.io()),
                        databaseStorage.insertWallet(wallet)
                            .subscribeOn(Schedulers.io())
                            .andThen(publicKeyMapSingleFunction(walletId, walletPassphrase, walletPin, deviceId)
                                .flatMapCompletable { publicKeyMap ->
                                    assetManager.addAssets(walletId, assetTypeList, publicKeyMap)
                                })
                    ))
                    .doOnComplete {
                        // The wallet is cached only after both branches succeed, so a failed
                        // creation leaves the caches untouched.
                        walletMap[walletId] = wallet
                    }
                    .andThen(loadWalletWithAssets(wallet))
                    .doOnSuccess {
                        walletDataMap[it.first] = it.second
                    }
                    .flatMapCompletable {
                        Completable.fromAction {
                            // The new wallet becomes selected only after its WalletData is cached,
                            // so getSettings works as soon as the id is published.
                            keyValueStorage.putInt(SELECTED_WALLET_ID, it.first)
                            publishCurrentWalletId(it.first)
                        }
                    }
            }
    }

    override fun reloadErc20Assets(): Completable {
        // defer reads the current id at subscription time rather than when the Completable is
        // built.
        return Completable.defer {
            val walletId = currentWalletId
                ?: throw IllegalStateException("Current wallet is not initialized properly")
            // Sorted with ASSET_COMPARATOR before associate, so the map keeps that order. If two
            // tokens share a contract address, the later one wins.
            assetManager.getActiveErc20Assets(walletId)
                .map { erc20AssetList ->
                    erc20AssetList
                        .sortedWith(ASSET_COMPARATOR)
                        .associate { it.contractAddress to AssetType.fromErc20Asset(it) }
                }
                .doOnSuccess { erc20AssetTypeMap ->
                    walletDataMap[walletId]?.copy(erc20AssetTypes = erc20AssetTypeMap)?.let {
                        // Only an existing entry is replaced. If the current wallet has no
                        // WalletData yet, the reload result is discarded.
                        walletDataMap[walletId] = it
                    }
                }
                .ignoreElement()
        }
    }

    override fun activateWallet(walletId: Int): Completable {
        return Completable
            .fromAction {
                // Only cached wallets can be activated, so clearWallets or createWallet must have
                // run first.
                if (!walletMap.containsKey(walletId)) {
                    throw IllegalStateException("Current wallet is not initialized properly")
                }
                // The id is emitted before it is persisted.
                publishCurrentWalletId(walletId)
                keyValueStorage.putInt(SELECTED_WALLET_ID, walletId)
            }
    }

    override fun getWalletName(walletId: Int): Single<String> {
        // Reads the mnemonic entry stored for the wallet from secure storage.
        return secureStorage.getMnemonicForWallet(walletId).toSingle()
    }

    override fun getCurrentWallet(): Wallet {
        // Throws when no wallet is selected or when the selected id is not in the cache, for
        // example after deleteWallet left -1.
        return currentWalletId?.let { walletMap[it] }
            ?: throw IllegalStateException("Current wallet is not initialized properly")
    }

    override fun saveWalletAssets(walletId: Int, assetTypeList: List<AssetType>, publicKeyMap: Map<String, PublicKeys>): Completable {
        return assetManager.addAssets(walletId, assetTypeList, publicKeyMap)
    }

    override fun observeAssetsByWallet(): Single<Map<Int, List<AssetType>>> {
        // Pairs every stored wallet id with the same list of enabled asset types.
        return Single.zip(
            assetManager.getAssetDataList()
                .map { assetDataList ->
                    assetDataList
                        .filter { it.isEnabled }
                        .map { it.type }
                },
            databaseStorage.getAllWallets()
                .map { walletList ->
                    walletList.map { it.walletId }
                },
            BiFunction<List<AssetType>, List<Int>, List<Pair<Int, List<AssetType>>>> { defaultAssetTypeList, walletIdList ->
                walletIdList.map { id -> id to defaultAssetTypeList }
            }
        )
            .flatMapObservable { Observable.fromIterable(it) }
            .concatMap(
                Function<Pair<Int, List<AssetType>>, Observable<Pair<Int, List<AssetType>>>> { walletIdAssetTypeListPair ->
                    val walletId = walletIdAssetTypeListPair.first
                    // For each wallet, keeps the enabled types whose id is not already active in
                    // that wallet. Example: enabled types with ids 1 and 2, and wallet 5 active
                    // with id 1, gives 5 to [type 2]. concatMap processes wallets one at a time.
                    val defaultAssetTypeList = walletIdAssetTypeListPair.second
                    assetManager.getActiveAssets(walletId)
                        .map { assets ->
                            assets.assetList.map { AssetType.fromAsset(it) } + assets.erc20AssetList.map { AssetType.fromErc20Asset(it) }
                        }
                        .map { walletAssetTypeList ->
                            val walletAssetIdList = walletAssetTypeList.map { it.id }
                            walletId to defaultAssetTypeList.filter { walletAssetIdList.contains(it.id).not() }
                        }
                        .toObservable()
                }
            )
            .collect(
                Callable<MutableMap<Int, List<AssetType>>> { mutableMapOf() },
                BiConsumer<MutableMap<Int, List<AssetType>>, Pair<Int, List<AssetType>>> { map, pair ->
                    map[pair.first] = pair.second
                }
            )
            .map { it.toMap() }
    }

    override fun observeActiveName(): Single<String> {
        return Single
            .defer {
                // Falls back to the persisted selection when no id has been published yet.
                val walletId = currentWalletId ?: keyValueStorage.getInt(SELECTED_WALLET_ID)
                secureStorage.getMnemonicForWallet(walletId).toSingle()
            }
    }

    override fun getActiveIndex(): Int {
        // Returns the next-id counter, not the selection. A value of 0 means no id has been handed
        // out.
        return keyValueStorage.getInt(NEXT_WALLET_ID)
    }

    override fun getSettings(): WalletData {
        // Same precondition as getCurrentWallet, checked against walletDataMap.
        return currentWalletId?.let { walletDataMap[it] }
            ?: throw IllegalStateException("Current wallet is not initialized properly")
    }

    /**
     * Passes each wallet's stored mnemonic entry through updateFunction and saves the result under
     * the same wallet id. Wallets are processed concurrently.
     */
    override fun updateAllNames(updateFunction: (String) -> Single<String>): Completable {
        return databaseStorage.getAllWallets()
            .flatMapObservable { Observable.fromIterable(it) }
            .flatMap { wallet ->
                secureStorage.getMnemonicForWallet(wallet.walletId)
                    .flatMapSingle { updateFunction.invoke(it) }
                    .flatMapCompletable {
                        secureStorage.saveMnemonicForWallet(wallet.walletId, it)
                    }
                    .toObservable<Any>()
            }
            .ignoreElements()
    }

    override fun updateWalletName(walletId: Int, walletName: String): Completable {
        return databaseStorage.updateWalletName(walletId, walletName)
            .doOnComplete {
                // The DAO row is already updated when this check runs, so an uncached wallet fails
                // the Completable after the rename is stored.
                val wallet = walletMap[walletId]
                    ?: throw IllegalStateException("Current wallet is not initialized properly")
                walletMap[walletId] = wallet.copy(name = walletName)
            }
    }

    // A stored 0 means no id was handed out yet; a negative counter falls back to the first free id in the database.
    private fun createNewWalletId(): Single<Int> {
        return Single
            .defer {
                // Example: stored 0 yields 1 and stores 2; stored 5 yields 5 and stores 6. The DAO
                // path for a negative counter does not update the counter.
                val nextWalletId = this.keyValueStorage.getInt(NEXT_WALLET_ID)
                val newWalletId = if (nextWalletId == 0) 1 else nextWalletId
                if (newWalletId > 0) {
                    Single.just(newWalletId)
                        .doOnSuccess { this.keyValueStorage.putInt(NEXT_WALLET_ID, it + 1) }
                } else {
                    this.databaseStorage.getFirstMissingWalletId()
                        .toSingle()
                }
            }
    }

    private fun loadWalletWithAssets(wallet: Wallet): Single<Pair<Int, WalletData>> {
        // AssetsValidator runs before mapping, so a wallet without standard assets errors here.
        return assetManager.getActiveAssets(wallet.walletId)
            .map(AssetsValidator)
            .map { assets ->
                val assetTypeOrder = assets.assetList
                    .map { AssetType.fromAsset(it) }
                    .sortedBy { it.id }
                val erc20AssetTypeOrder = assets.erc20AssetList
                    .sortedWith(ASSET_COMPARATOR)
                    .map { AssetType.fromErc20Asset(it) }
                // Public keys are keyed by AssetType, as buildWalletData expects.
                val publicKeyValues = assets.assetList
                    .associate {
                        AssetType.fromAsset(it) to PublicKeys(it.publicKey, it.compatibilityPublicKey)
                    }
                val listSettings = buildWalletData(assetTypeOrder, erc20AssetTypeOrder, publicKeyValues)
                wallet.walletId to listSettings
            }
    }

    private fun buildWalletData(
        assetTypeOrder: List<AssetType>,
        erc20AssetTypeOrder: List<AssetType>,
        publicKeys: Map<AssetType, PublicKeys>
    ): WalletData {
        // All three maps are keyed by AssetType.name. Types sharing a name collapse into the last
        // one.
        val mappedOrder = assetTypeOrder.associateBy(AssetType::name)
        val mappedErc20Order = erc20AssetTypeOrder
            .associateBy(AssetType::name)
        val mappedAssetPublicKeys = assetTypeOrder
            .associate {
                // Every standard asset type must have public keys, or building WalletData fails.
                it.name to (publicKeys[it]
                    ?: throw Exception("Something went wrong while asset keys generation"))
            }
        return WalletData(mappedOrder, mappedErc20Order, mappedAssetPublicKeys)
    }

    private fun publishCurrentWalletId(walletId: Int?) {
        // Every change of the current id goes through here, so the delegate decides what observers
        // see.
        currentWalletIdDelegate = walletId
    }

    private val currentWalletId: Int?
        get() {
            return currentWalletIdDelegate
        }

    private object AssetsValidator : Function<AssetRepository.Assets, AssetRepository.Assets> {
        override fun apply(it: AssetRepository.Assets): AssetRepository.Assets {
            // An empty standard asset list is rejected even when ERC-20 tokens are present.
            if (!it.assetList.isNotEmpty()) {
                throw IllegalStateException("There is no active assets")
            }
            return it
        }
    }

    companion object {
        /**
         * Keys in the key-value store for the selected wallet id and the next-id counter.
         */
        private const val SELECTED_WALLET_ID = "selected_wallet_id"
        private const val NEXT_WALLET_ID = "next_wallet_id"

        // Tokens are ordered by category only when one of them is DEFAULT, otherwise by name.
        private val ASSET_COMPARATOR: Comparator<Erc20Asset> = Comparator { first, second ->
            val categoryResult = if (first.origin != TransactionType.DEFAULT && second.origin != TransactionType.DEFAULT) {
                0
            } else {
                // When either origin is DEFAULT, the origins' own compareTo order decides. Two
                // non-DEFAULT tokens with different origins tie here and fall through to
                // displayName.
                first.origin.compareTo(second.origin)
            }
            if (categoryResult == 0) first.displayName.compareTo(second.displayName) else categoryResult
        }
    }

}
