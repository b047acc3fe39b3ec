/*
 * Keeps a local catalogue of ERC-20 tokens and wallet asset links in step with a remote source and
 * a token-list REST API, and serves it through RxJava streams. On construction and on each request
 * for the first page, startErc20Sync compares a stored timestamp with the remote last-modified
 * value and, when stale, replaces the preconfigured tokens and the on-disk icon cache in parallel.
 * Progress is published through a BehaviorSubject of SyncStage that both guards against
 * overlapping syncs and feeds observeErc20Changes. The DMT token is built locally from the
 * injected contract address and filtered out of every remote token list and icon map. Other
 * methods mostly delegate to the wallet DAO, combining or ordering its Completables where several
 * rows must change together.
 */
package com.garvetor.dmarketwallet.asset.coin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.garvetor.dmarketwallet.asset.coin.AssetType.BitcoinAssetType
import com.garvetor.dmarketwallet.asset.coin.AssetType.DmcAssetType
import com.garvetor.dmarketwallet.asset.coin.AssetType.Erc20AssetType
import com.garvetor.dmarketwallet.asset.coin.AssetType.EthereumAssetType
import com.garvetor.dmarketwallet.db.WalletDao2 as DatabaseStorage
import com.garvetor.dmarketwallet.db.AssetDao2 as RemoteDatabaseStorage
import com.garvetor.dmarketwallet.asset.Asset
import com.garvetor.dmarketwallet.asset.TransactionType as AssetOrigin
import com.garvetor.dmarketwallet.asset.Erc20
import com.garvetor.dmarketwallet.asset.Erc20Asset
import com.garvetor.dmarketwallet.secrets.KeyValueStore
import com.garvetor.dmarketwallet.domain.asset.keys.PublicKeys
import com.garvetor.dmarketwallet.domain.rest.ethereum.trustwallet.TrustWalletRestApi
import com.garvetor.dmarketwallet.domain.rest.ethereum.trustwallet.model.TrustWalletTokensResponse
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.io.File

class Erc20AssetRepository(
    private val context: Context,
    private val keyValueStorage: KeyValueStore,
    private val databaseStorage: DatabaseStorage,
    private val remoteDatabaseStorage: RemoteDatabaseStorage,
    private val trustWalletRestApi: TrustWalletRestApi,
    private val dmtContractAddress: String
) : AssetRepository {
    /**
     * Built once on first use; the contract address doubles as the asset type name, and scale 8
     * with ETH as fee ticker is fixed here rather than read from the remote source.
     */
    private val dmtAssetType by lazy {
        Erc20AssetType(
            contractAddress = dmtContractAddress,
            displayName = "GarveTor Token",
            ticker = "DMT",
            scale = 8,
            feeTicker = "ETH",
            name = dmtContractAddress
        )
    }

    /**
     * Four built-in currencies, each flagged true, returned as-is by getAssetDataList; DMT is
     * listed here because the sync never stores it.
     */
    private val defaultCurrencyList by lazy {
        listOf(
            AssetData(DmcAssetType, true),
            AssetData(BitcoinAssetType, true),
            AssetData(EthereumAssetType, true),
            AssetData(dmtAssetType, true)
        )
    }

    /**
     * Created under the app's private files directory on first access, so callers can write into
     * it without checking that it exists.
     */
    private val erc20IconDirectory by lazy {
        File(context.filesDir, "icons/erc20").apply {
            if (!exists()) {
                mkdirs()
            }
        }
    }

    /**
     * Starts empty, but the init block sets it at once; any sync in progress makes its value
     * INITIAL_SYNC or UPDATE_SYNC, which startErc20Sync reads to refuse a second run.
     */
    private val syncStatusSubject = BehaviorSubject.create<SyncStage>()

    init {
        startErc20Sync()
    }

    /**
     * Deletes only PRECONFIGURED rows whose contract is missing from the new remote list, then
     * inserts the list. For example, remote A,B with stored A,C removes C and inserts A and B,
     * leaving USER and DEFAULT tokens untouched.
     */
    private fun syncRemoteErc20Assets(): Completable {
        return remoteDatabaseStorage.getAvailableErc20()
            .map {
                it.withoutDmt()
            }
            .flatMapCompletable { assets ->
                databaseStorage
                    .deleteErc20sWithOriginExceptContracts(
                        AssetOrigin.PRECONFIGURED.name,
                        assets.map { asset -> asset.contractAddress }
                    )
                    .andThen(
                        databaseStorage.insertAllErc20s(assets)
                    )
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Keys are lower-cased so they compare equal to the cached file names, which
     * buildErc20IconFile also lower-cases: key "0xAbC" maps to file "0xabc.png", whose
     * nameWithoutExtension is "0xabc".
     */
    private fun syncRemoteErc20Icons(): Completable {
        return remoteDatabaseStorage.getAvailableErc20AssetIcons()
            .map { assetIcons ->
                assetIcons
                    .withoutDmt()
                    .mapKeys { (key, _) ->
                        key.toLowerCase()
                    }
            }
            .flatMapCompletable { assetIcons ->
                Completable.fromAction {
                    // Drop icons of contracts that are no longer listed remotely
                    erc20IconDirectory.listFiles().forEach { file ->
                        if (!assetIcons.containsKey(file.nameWithoutExtension)) {
                            file.delete()
                        }
                    }

                    // Bytes that BitmapFactory cannot decode yield null and that icon is skipped;
                    // decoded ones are written as PNG at quality 100 whatever their source format.
                    assetIcons.forEach { (contractAddress, bytes) ->
                        val iconBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return@forEach

                        buildErc20IconFile(contractAddress).outputStream().use { fileOutputStream ->
                            iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                        }
                    }
                }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Single place that maps a contract to its cached icon path, shared by the icon sync and
     * getReceiveUri.
     */
    private fun buildErc20IconFile(contractAddress: String) = File(erc20IconDirectory, "${contractAddress.toLowerCase()}.png")

    private fun startErc20Sync() {
        // A sync is already running
        val syncStatus = syncStatusSubject.value
        if (syncStatus == SyncStage.INITIAL_SYNC || syncStatus == SyncStage.UPDATE_SYNC) {
            return
        }

        // A missing stored value marks a first-ever sync, so the stage emitted next is
        // INITIAL_SYNC instead of UPDATE_SYNC.
        val lastSyncMillis = keyValueStorage.getString(LAST_SYNC_KEY)

        syncStatusSubject.onNext(if (lastSyncMillis == null) SyncStage.INITIAL_SYNC else SyncStage.UPDATE_SYNC)
        remoteDatabaseStorage.getErc20AssetsLastModified()
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { lastModifiedMillis ->
                if (lastSyncMillis == null || lastSyncMillis.toDouble() < lastModifiedMillis) {
                    // Token rows and icons are refreshed concurrently; the timestamp is saved only
                    // after both finish, so if either fails the old timestamp stays and a later
                    // call retries the whole sync.
                    Completable.merge(
                        listOf(
                            syncRemoteErc20Assets(),
                            syncRemoteErc20Icons()
                        )
                    ).doOnComplete {
                        keyValueStorage.putEncrypted(LAST_SYNC_KEY, lastModifiedMillis.toString())
                    }
                } else {
                    Completable.complete()
                }
            }
            .doOnComplete {
                // SYNC_COMPLETED is emitted when the chain completes. An error ends the chain
                // and also emits it, so a later call can start a new sync.
                syncStatusSubject.onNext(SyncStage.SYNC_COMPLETED)
            }
            .subscribe({}, { syncStatusSubject.onNext(SyncStage.SYNC_COMPLETED) })
    }

    /**
     * Converts each entry of the API response through its nested contract object.
     */
    private fun List<TrustWalletTokensResponse.Data>.toErc20Assets(): List<Erc20> =
        map {
            it.contract.toErc20Asset()
        }

    private fun TrustWalletTokensResponse.Data.Contract.toErc20Asset(): Erc20 {
        // Imported tokens get the USER origin, so deleteAllAssets removes them.
        return Erc20(this.contract, this.name, this.symbol,
            decimals, AssetOrigin.USER)
    }

    /**
     * Forwards walletId, the name fragment and the origin straight to the DAO query; no filtering
     * happens here.
     */
    override fun getErc20AssetsByName(walletId: Int, partName: String, origin: AssetOrigin): Single<List<Erc20Asset>> {
        return databaseStorage.getErc20AssetsByPartNameExceptOrigin(walletId, partName, origin)
    }

    override fun getAssetDataList(): Single<List<AssetData>> {
        return Single.defer {
            Single.just(defaultCurrencyList)
        }
    }

    override fun addAssets(
        walletId: Int,
        assetTypeList: List<AssetType>,
        publicKeyMap: Map<String, PublicKeys>
    ): Completable {
        // Deferred so the missing-key exception is thrown at subscription and reaches the
        // subscriber as an error, not at the call site.
        return Completable.defer {
            val assetList = assetTypeList
                .filterNot { it is Erc20AssetType }
                .map { defaultAssetType ->
                    val publicKeys = publicKeyMap[defaultAssetType.name]
                        ?: throw IllegalArgumentException("Public key was not provided for asset: ${defaultAssetType.name}")

                    Asset(
                        defaultAssetType.name, publicKeys.legacyPublicKey, publicKeys.compatibilityPublicKey, true
                    )
                }
            // ERC-20 types need no public keys; they are stored with DEFAULT origin and active,
            // the same origin that getErc20AssetsPaged leaves out.
            val erc20List = assetTypeList
                .filterIsInstance<Erc20AssetType>()
                .map { erc20AssetType ->
                    Erc20Asset(
                        contractAddress = erc20AssetType.contractAddress,
                        displayName = erc20AssetType.displayName,
                        ticker = erc20AssetType.ticker,
                        scale = erc20AssetType.scale,
                        origin = AssetOrigin.DEFAULT,
                        isActive = true
                    )
                }

            // Plain assets and ERC-20 links are written concurrently, but within the ERC-20 branch
            // the token rows are inserted before the wallet links to them are created.
            Completable.merge(
                listOf(
                    databaseStorage.insertAllAssets(walletId, assetList),
                    databaseStorage.insertAllMissingErc20(erc20List.map { it.toErc20() })
                        .andThen(
                            databaseStorage.insertWalletErc20Assets(walletId, erc20List.map { it.contractAddress })
                        )
                )
            )
        }
    }

    /**
     * Toggling only adds or removes the wallet-to-contract link; the token row itself stays in the
     * catalogue either way.
     */
    override fun setAssetEnabled(walletId: Int, erc20Contract: String, enabled: Boolean): Completable {
        return if (enabled) {
            databaseStorage.insertWalletErc20Asset(walletId, erc20Contract)
        } else {
            databaseStorage.deleteWalletErc20AssetByContract(walletId, erc20Contract)
        }
    }

    /**
     * Removes the token, then the transactions stored under its contract address as asset name;
     * the second delete runs only if the first completes.
     */
    override fun deleteErc20ByContractAddress(contractAddress: String) = databaseStorage.deleteErc20ByContractAddress(contractAddress)
        .andThen(databaseStorage.deleteTransactionsByAssetName(contractAddress))

    override fun deleteAllAssets(): Completable {
        return databaseStorage.deleteErc20sByOrigin(AssetOrigin.USER.name)
    }

    override fun addErc20Asset(erc20: Erc20): Completable {
        return databaseStorage.insertErc20(erc20)
    }

    override fun getReceiveUri(erc20: Erc20): Uri {
        return Uri.fromFile(buildErc20IconFile(erc20.contractAddress))
    }

    /**
     * Deferred so both queries start on subscription; zip emits once both succeed and fails if
     * either does.
     */
    override fun getActiveAssets(walletId: Int): Single<AssetRepository.Assets> = Single.defer {
        Single.zip(
            databaseStorage.getActiveAssets(walletId),
            databaseStorage.getActiveErc20Assets(walletId),
            BiFunction { assets, erc20Assets ->
                AssetRepository.Assets(
                    assets, erc20Assets
                )
            }
        )
    }

    override fun getActiveErc20Assets(walletId: Int): Single<List<Erc20Asset>> {
        return databaseStorage.getActiveErc20Assets(walletId)
    }

    override fun getAssetByName(name: String): Maybe<Asset> {
        return databaseStorage.getAssetByName(name)
    }

    override fun getErc20ByContractAddress(contractAddress: String): Maybe<Erc20> {
        return databaseStorage.getErc20ByContractAddress(contractAddress)
    }

    override fun getWalletIdsByErc20Contract(erc20Contract: String): Single<List<Int>> {
        return databaseStorage.getWalletIdsByErc20Contract(erc20Contract)
    }

    /**
     * Each token returned for the address is built with USER origin, inserted where absent, and
     * then linked to the wallet in that order.
     */
    override fun importWalletErc20Tokens(walletId: Int, address: String): Completable {
        return trustWalletRestApi.getTokens(address)
            .map { response ->
                response.dataList.toErc20Assets()
            }
            .flatMapCompletable { erc20List ->
                databaseStorage.insertAllMissingErc20(erc20List)
                    .andThen(
                        databaseStorage.insertWalletErc20Assets(walletId, erc20List.map { it.contractAddress })
                    )
            }
    }

    override fun getErc20AssetsPaged(walletId: Int, page: Int, pageSize: Int): Single<List<Erc20Asset>> {
        return Single.defer {
            // Only the first page triggers a sync, once the Single is subscribed; if one is
            // already running the call returns early and the page is read from current data.
            if (page == 0) {
                startErc20Sync()
            }

            databaseStorage.getErc20AssetsExceptOrigin(walletId, page, pageSize, AssetOrigin.DEFAULT)
        }
    }

    /**
     * Contract addresses are compared ignoring case, so checksummed and lower-case forms of the
     * DMT address both match.
     */
    private fun List<Erc20>.withoutDmt(): List<Erc20> = filterNot {
        it.contractAddress.equals(dmtContractAddress, ignoreCase = true)
    }

    private fun Map<String, ByteArray>.withoutDmt(): Map<String, ByteArray> = filterKeys {
        !it.equals(dmtContractAddress, ignoreCase = true)
    }

    /**
     * Returned without wrapping, so each subscriber immediately receives the latest stage and then
     * every later one.
     */
    override fun observeErc20Changes(): Observable<SyncStage> {
        return syncStatusSubject
    }

    override fun updateErc20ByContractAddress(contractAddress: String, displayName: String, ticker: String, scale: Int): Completable {
        return databaseStorage.updateErc20ByContractAddress(contractAddress, displayName, ticker, scale)
    }

    companion object {
        /**
         * Holds the remote last-modified value from the most recent fully successful sync.
         */
        private const val LAST_SYNC_KEY = "remote_erc_20_last_modified"
    }
}
