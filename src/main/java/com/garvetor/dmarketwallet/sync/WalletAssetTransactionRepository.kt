/*
 * Serves balances, exchange rates, fees, transaction lists and sends for the selected wallet by
 * combining a per-asset provider, a fee provider, a local wallet DAO and a remote DAO. Reading
 * transactions returns the cached page and also starts a background sync. That sync pages through
 * remote transactions, inserts the ones not yet cached, and stops at the first page that adds
 * nothing. Progress goes out through a status subject as IN_PROGRESS, then DONE_UPDATED or
 * DONE_NOT_UPDATED. Sends store the returned transaction locally and log its hash remotely.
 */
package com.garvetor.dmarketwallet.sync

import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.asset.coin.AssetType.DmcAssetType
import com.garvetor.dmarketwallet.asset.coin.AssetType.Erc20AssetType
import com.garvetor.dmarketwallet.exchange.fee.FeeData
import com.garvetor.dmarketwallet.exchange.fee.SyncProviderFactory
import com.garvetor.dmarketwallet.bitcoin.transactions.TransactionSyncProvider
import com.garvetor.dmarketwallet.asset.AssetExchangeRate
import com.garvetor.dmarketwallet.asset.AssetItem
import com.garvetor.dmarketwallet.asset.TransactionStatus
import com.garvetor.dmarketwallet.asset.WalletTransaction
import com.garvetor.dmarketwallet.transaction.bitcoin.UnspentOutput
import com.garvetor.dmarketwallet.db.AssetDao2
import com.garvetor.dmarketwallet.db.WalletDao2
import com.garvetor.dmarketwallet.sync.SyncStatus as DataSyncStatus
import com.garvetor.dmarketwallet.wallet.WalletController
import com.garvetor.dmarketwallet.util.AppInfo
import com.garvetor.dmarketwallet.util.disposeQuietly
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.math.BigDecimal
import java.math.BigInteger

/** An implementation of [SyncApi] which is responsible for syncing user's wallet assets, transactions. */
class WalletAssetTransactionRepository(
    private val walletManager: WalletController,
    private val assetOperatorFactory: TransactionSyncProvider,
    private val assetFeeManagerFactory: SyncProviderFactory,
    private val databaseStorage: WalletDao2,
    private val remoteDatabaseStorage: AssetDao2
) : SyncApi {

    /**
     * A PublishSubject does not replay, so an observer that subscribes after a status was emitted
     * never sees that status.
     */
    private val syncStatusSubject: PublishSubject<DataSyncStatus> = PublishSubject.create<DataSyncStatus>()
    /**
     * Holds the subscription of the latest sync and is null until the first one starts;
     * syncTransactions replaces it on each run.
     */
    private var disposable: Disposable? = null

    /**
     * Fetches external transactions page by page and stores the ones that are not cached yet.
     * @param coinType [AssetType] to sync
     * @param from offset of the first page to fetch
     * @param limit page size
     * @param newerThanItems hashes and confirmations of cached transactions that are not in progress
     * @param inProgress cached transactions that are in progress
     * @param countUpdated number of rows inserted so far
     * @return total number of inserted rows
     */
    private fun syncExternalTransactions(coinType: AssetType,
                                         from: Int = 0,
                                         limit: Int,
                                         newerThanItems: List<Pair<String, Long?>>,
                                         inProgress: List<WalletTransaction>,
                                         countUpdated: Int = 0): Single<Int> {
        // The method calls itself once per page and carries the running insert count forward in
        // countUpdated.
        return getExternalTransactions(coinType, from, limit)
            .flatMap { (txs, _) ->
                if (txs.isNotEmpty()) {
                    // A fetched transaction is kept unless a stable cached entry has the same hash
                    // and either equal confirmations or null confirmations. An in-progress
                    // transaction is also dropped when a cached in-progress one matches both hash
                    // and confirmations. For example, cached stable ("a", 3) and fetched "a" with
                    // 5 confirmations means the transaction is kept and inserted.
                    val newTxs = txs
                        .filter { tx ->
                            newerThanItems.none { (hash, confirmations) ->
                                tx.txHash == hash && (confirmations == null || tx.confirmations == confirmations)
                            } && (tx.status != TransactionStatus.IN_PROGRESS || inProgress.none {
                                tx.txHash == it.txHash && tx.confirmations == it.confirmations
                            })
                        }
                    if (newTxs.isNotEmpty()) {
                        // The DAO's returned number is added to the count, and true marks the page
                        // as having produced inserts.
                        databaseStorage.insertTransactions(walletManager.getSelectedIndex(), newTxs)
                            .flatMap {
                                Single.just(Pair(true, countUpdated + it))
                            }
                    } else {
                        // False here, and for an empty page, ends the recursion below.
                        Single.just(Pair(false, countUpdated))
                    }
                } else {
                    Single.just(Pair(false, countUpdated))
                }
            }.flatMap { (updated: Boolean, countUpd: Int) ->
                if (assetOperatorFactory.createTask(coinType).isEnabled && updated) {
                    // The offset advances by one page, so with limit 20 it goes 0, 20, 40. Paging
                    // continues only while the provider is enabled and the previous page inserted
                    // something.
                    syncExternalTransactions(coinType, from + limit, limit, newerThanItems, inProgress, countUpd)
                } else {
                    Single.just(countUpd)
                }
            }
    }

    /**
     * Shows IN_PROGRESS before any query runs, and calls disposeQuietly on the previous sync's
     * subscription before storing the new one.
     */
    private fun syncTransactions(coinType: AssetType) {
        disposable.disposeQuietly()
        syncStatusSubject.onNext(DataSyncStatus.IN_PROGRESS)
        // Loads both cached views of the selected wallet for this asset and waits for both before
        // paging starts.
        disposable = Single.zip(
            databaseStorage.getHashConfirmationsNonProgressTransactions(walletManager.getSelectedIndex(), coinType.name),
            databaseStorage.getAssetProgressTransactions(walletManager.getSelectedIndex(), coinType.name),
            BiFunction { stableTransactionHashList: List<Pair<String, Long?>>, progressTransactionList: List<WalletTransaction> ->
                Pair(stableTransactionHashList, progressTransactionList)
            }
        )
            .flatMap { (txs, inProg) ->
                syncExternalTransactions(coinType, limit = 20, newerThanItems = txs, inProgress = inProg)
            }
            .onErrorReturn { 0 }
            .doOnSuccess {
                // Errors were mapped to 0 just above, so a failed sync reports DONE_NOT_UPDATED
                // and never sends an error through the subject.
                syncStatusSubject.onNext(if (it > 0) DataSyncStatus.DONE_UPDATED else DataSyncStatus.DONE_NOT_UPDATED)
            }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Deferring means the provider task and the address lookup happen at subscription, not when
     * the Single is built. The Int in the pair is ignored by syncExternalTransactions.
     */
    private fun getExternalTransactions(
        coinType: AssetType,
        offset: Int,
        limit: Int
    ): Single<Pair<List<WalletTransaction>, Int>> {
        return Single.defer {
            assetOperatorFactory.createTask(coinType)
                .getTransactions(
                    walletManager.fetchAddress(coinType.name), offset, limit)
                .doOnError { }
        }
    }

    /**
     * The DAO takes limit before offset, which is the reverse of this method's parameter order.
     */
    private fun getAssetTransactions(coinType: AssetType, offset: Int, limit: Int): Single<List<WalletTransaction>> {
        return databaseStorage.getAssetTransactions(walletManager.getSelectedIndex(), coinType.name, limit, offset)
    }

    private fun putTransactionHash(coinType: AssetType, txHash: String) {
        // ERC-20 assets are keyed by ticker and contract address joined with a space; other assets
        // use their name.
        val key = if (coinType is Erc20AssetType) "${coinType.ticker} ${coinType.contractAddress}" else coinType.name
        // The logging is subscribed here on the io scheduler and never returned, so its outcome
        // cannot fail the send that called it.
        remoteDatabaseStorage.putTransactionHash(AppInfo.currentTimeSeconds(), txHash, key)
            .subscribeOn(Schedulers.io())
            .subscribe({
                "Transaction $txHash was logged successfully"
            }, {
                "Transaction $txHash was not logged"
            })
    }

    /**
     * Provider creation is deferred until subscription.
     */
    override fun fetchExchangeRate(assetType: AssetType): Single<AssetExchangeRate> {
        return Single.defer {
            assetOperatorFactory.createTask(assetType).getExchangeRate()
        }
    }

    /**
     * The Int is the size of this cached page, not a total; 20 cached rows yield (rows, 20).
     */
    override fun fetchTransactions(assetType: AssetType, offset: Int, limit: Int): Single<Pair<List<WalletTransaction>, Int>> {
        return Single.defer {
            getAssetTransactions(assetType, offset, limit)
                .map {
                    it to it.size
                }
                .doOnSuccess {
                    // A sync starts for the first page, or for any page when the provider is
                    // enabled. It starts only after the cached rows are read, and independently of
                    // the caller's subscription.
                    if (offset == 0 || assetOperatorFactory.createTask(assetType).isEnabled) {
                        syncTransactions(assetType)
                    }
                }
        }
    }

    override fun observeStatus(): Observable<DataSyncStatus> {
        // The subject itself is returned as an Observable.
        return syncStatusSubject
    }

    /**
     * This is synchronous and creates a provider task on each call.
     */
    override fun isAssetSupported(assetType: AssetType): Boolean {
        return assetOperatorFactory.createTask(assetType).isAvailable
    }

    /**
     * The fee provider is created at subscription.
     */
    override fun getFeeData(assetType: AssetType): Single<FeeData> {
        return Single.defer {
            assetFeeManagerFactory.createProvider(assetType).fetchFee()
        }
    }

    override fun sendItems(receiverAddress: String, itemMap: Map<String, Int>): Completable {
        return Completable.defer {
            // Items are always sent from the DMC address of the wallet.
            assetOperatorFactory.api.fetchTransactions(walletManager.fetchAddress(DmcAssetType.name), receiverAddress, itemMap)
                .flatMapCompletable { tx ->
                    putTransactionHash(DmcAssetType, tx.txHash)
                    // The local insert decides the returned Completable's completion; the hash log
                    // was started separately just before it.
                    databaseStorage.insertTransaction(walletManager.getSelectedIndex(), tx)
                }
        }
    }

    /**
     * The provider's page result is returned unchanged, including its Int.
     */
    fun getWalletAssets(address: String, offset: Int, count: Int): Single<Pair<List<AssetItem>, Int>> {
        return Single.defer {
            assetOperatorFactory.api.fetchPage(address, offset, count)
        }
    }

    override fun fetchAssetItems(address: String): Single<List<AssetItem>> {
        // Int.MAX_VALUE asks for everything in one page, and the page's Int is dropped.
        return getWalletAssets(address, 0, Int.MAX_VALUE)
            .map(Pair<List<AssetItem>, Int>::first)
    }

    override fun fetchBalance(assetType: AssetType): Single<BigDecimal> {
        return Single.defer {
            // The address is looked up by asset name at subscription time.
            assetOperatorFactory.createTask(assetType).getBalance(walletManager.fetchAddress(assetType.name))
        }
    }

    override fun sendCurrency(
        assetType: AssetType,
        receiverAddress: String,
        amount: BigDecimal,
        amountAsset: String?,
        fee: BigInteger?,
        gasLimit: BigInteger?,
        unspentOutputs: List<UnspentOutput>?,
        satoshiPerBytes: BigInteger?,
        feeAsset: String?
    ): Completable {
        // Deferral keeps task creation and the address lookup lazy until something subscribes.
        return Completable.defer {
            // All fee, gas, output and asset arguments are passed through unchanged; which ones
            // apply depends on the provider for the asset.
            assetOperatorFactory.createTask(assetType).sendTransaction(walletManager.fetchAddress(assetType.name), receiverAddress, amount, amountAsset, fee, gasLimit, unspentOutputs, satoshiPerBytes, feeAsset)
                .flatMapCompletable { tx ->
                    putTransactionHash(assetType, tx.txHash)
                    // As in sendItems, the stored transaction goes to the currently selected
                    // wallet index.
                    databaseStorage.insertTransaction(walletManager.getSelectedIndex(), tx)
                }
        }
    }

    /**
     * Unlike most methods here this is not deferred, so the provider task is created when the
     * method is called.
     */
    override fun getUnspentOutputs(assetType: AssetType): Single<List<UnspentOutput>> {
        return assetOperatorFactory.createTask(assetType).getUnspentOutputs()
    }

    /**
     * Uses the wallet's DMC address, so the items come from that address only.
     */
    override fun fetchWalletAssetItems(): Single<List<AssetItem>> {
        return fetchAssetItems(walletManager.fetchAddress(DmcAssetType.name))
    }

    /**
     * Output selection and fee calculation are left entirely to the asset's provider task.
     */
    override fun calculateFee(
        assetType: AssetType,
        unspentOutputs: List<UnspentOutput>,
        satoshiAmount: BigInteger,
        satoshiPerByte: BigInteger
    ) = assetOperatorFactory.createTask(assetType)
        .selectOutputs(unspentOutputs, satoshiAmount, satoshiPerByte)
}
