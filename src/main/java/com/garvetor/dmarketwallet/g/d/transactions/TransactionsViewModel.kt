/*
 * Shows a paged list of wallet transactions for one asset. loadTransactions fetches the first 20
 * transactions and wraps them in a new PagedList, adding a header in front or using a single empty
 * or error row. TransactionsDataSource fetches each later page on a single background thread and
 * delivers it on the main thread. Every transaction turned into a row is cached in
 * transactionsById, so a click can be mapped back to its details. A change in transaction count,
 * or a sync update, reloads the list. selectAsset must run before any load, because assetType is
 * lateinit.
 */
package com.garvetor.dmarketwallet.g.d.transactions

import android.os.Parcelable
import android.util.ArrayMap
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.sync.SyncStatus
import com.garvetor.dmarketwallet.asset.TransactionStatus
import com.garvetor.dmarketwallet.asset.WalletTransaction
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.util.formatTimestamp
import com.garvetor.dmarketwallet.util.MainThreadExecutor
import com.garvetor.dmarketwallet.util.disposeQuietly
import com.garvetor.dmarketwallet.util.emptyString
import com.garvetor.dmarketwallet.wallet2.TransactionSource
import io.reactivex.disposables.Disposable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class TransactionsViewModel(
    private val transactionsInteractor: TransactionSource
) : BaseViewModel<TransactionsViewState, TransactionsEvent>() {
    private lateinit var assetType: AssetType
    private var countDisposable: Disposable? = null
    /**
     * Written by toItems on both the subscribe callbacks and the fetch thread, and read on clicks,
     * so every access is wrapped in synchronized.
     */
    private val transactionsById: ArrayMap<String, WalletTransaction> = ArrayMap()
    /**
     * Because the executor has one thread, loadRange calls run one at a time.
     */
    private val fetchExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private val notifyExecutor: MainThreadExecutor = MainThreadExecutor()

    /**
     * Resolved on the first toItems call from the assetType set at that moment; a later
     * selectAsset does not change it.
     */
    private val ownAddress: String by lazy {
        transactionsInteractor.getHash(assetType.name)
    }

    override fun onCleared() {
        super.onCleared()
        countDisposable.disposeQuietly()
        // shutdown lets page loads already queued finish, but rejects new ones.
        fetchExecutor.shutdown()
    }

    override fun restoreState(restored: Parcelable?) {
        // Start over whenever the transaction count changes
        countDisposable = transactionsInteractor.observeCount().subscribe {
            // countDisposable is not in disposables, so it survives this clear. The load and sync
            // subscriptions are dropped before refresh creates them again.
            disposables.clear()
            refresh()
        }
    }

    override fun onViewReady() {
        // A null state means the screen starts fresh and sync observation is also needed.
        // Otherwise only the list is reloaded, without a second sync subscription.
        if (viewState.value == null) {
            refresh()
        } else {
            loadTransactions()
        }
    }

    fun refresh() {
        // Clearing first prevents repeated calls from stacking duplicate load or sync
        // subscriptions.
        disposables.clear()
        loadTransactions()
        observeSyncStatus()
    }

    private fun loadTransactions() {
        // The spinner is shown and the old list is dropped until the first page arrives.
        viewState.value = TransactionsViewState(
            isLoadingShown = true,
            itemPagedList = null
        )

        // The first page is offset 0 and 20 transactions, matching the PagedList page size.
        val disposable = transactionsInteractor.observeTransactions(assetType, 0, 20).subscribe(
            {
                val initialItemList = it.first

                // The cache is rebuilt on every load, and toItems refills it with the rows
                // actually shown.
                synchronized(transactionsById) { transactionsById.clear() }

                if (initialItemList.isEmpty()) {
                    setItems(EMPTY_ITEM_LIST)
                } else {
                    // The header sits at position 0, which is why loadRange subtracts one from its
                    // start position.
                    val items: List<TransactionsViewState.Item> = listOf(HEADER_ITEM) + toItems(initialItemList)
                    setItems(items)
                }
            },
            {
                synchronized(transactionsById) { transactionsById.clear() }

                setItems(ERROR_ITEM_LIST)
            }
        )

        disposable.disposeOnCleared()
    }

    private fun toItems(
        transactionList: List<WalletTransaction>
    ): List<TransactionsViewState.Item> {
        val result: MutableList<TransactionsViewState.Item> = ArrayList(transactionList.size)

        for (transaction in transactionList) {
            synchronized(transactionsById) { transactionsById[transaction.txHash] = transaction }

            val hasAssets = transaction.itemCount > 0

            result += TransactionsViewState.Item.Transaction(
                id = transaction.txHash,
                statusIconResourceId = statusIconRes(transaction.status),
                statusColorResourceId = statusColorRes(transaction.status),
                statusResourceId = statusTextRes(transaction.status),
                ticker = if (hasAssets) null else assetType.ticker,
                isAsset = hasAssets,
                amount = if (hasAssets) String.emptyString() else transaction.amount.toPlainString(),
                assetCount = if (hasAssets) transaction.itemCount else 0,
                date = transaction.dateMs.formatTimestamp(),
                // Show the other party's address, or the hash when there is none
                address = ((if (transaction.from == ownAddress) transaction.to else transaction.from)
                        ?: transaction.txHash)
            )
        }

        return result
    }

    /**
     * Each call builds a new data source and PagedList. The given list becomes the initial load,
     * and later pages are requested when the user scrolls within 15 rows of the end.
     */
    private fun setItems(initialItemList: List<TransactionsViewState.Item>) {
        val itemPagedList = PagedList.Builder(
            TransactionsDataSource(
                initialItemList
            ),
            PagedList.Config.Builder()
                .setPageSize(20)
                .setPrefetchDistance(15)
                .setEnablePlaceholders(false)
                .build()
        )
            .setFetchExecutor(fetchExecutor)
            .setNotifyExecutor(notifyExecutor)
            .build()

        viewState.value = TransactionsViewState(
            isLoadingShown = false,
            itemPagedList = itemPagedList
        )
    }

    private fun observeSyncStatus() {
        val disposable = transactionsInteractor.observeFilters().subscribe {
            // Null statuses are skipped.
            when (it ?: return@subscribe) {
                SyncStatus.IN_PROGRESS -> {
                    // Only the flag changes, and only if a state already exists; the current list
                    // stays.
                    viewState.value?.let { state -> viewState.value = state.copy(isLoadingShown = true) }
                }
                SyncStatus.DONE_UPDATED -> {
                    onSyncUpdated()
                }
                SyncStatus.DONE_NOT_UPDATED -> {
                    viewState.value?.let { state -> viewState.value = state.copy(isLoadingShown = false) }
                }
                else -> {
                    // Do nothing
                }
            }
        }

        disposable.disposeOnCleared()
    }

    fun selectAsset(assetName: String?) {
        // A null name falls back to the DMC asset.
        assetType = transactionsInteractor.getTransaction(assetName ?: AssetType.DmcAssetType.name)
    }

    fun onTransactionClicked(itemId: String) {
        // Ids that were never turned into a row, or were cleared by a reload, are ignored.
        val transaction = synchronized(transactionsById) { transactionsById[itemId] } ?: return

        viewEvents.value = DetailsDataState(transaction)
    }

    fun onSyncUpdated() {
        loadTransactions()
    }

    /**
     * Inner, so it can read the view model's assetType and fill the shared cache through toItems.
     */
    private inner class TransactionsDataSource(
        private val items: List<TransactionsViewState.Item>
    ) : PositionalDataSource<TransactionsViewState.Item>() {
        override fun loadInitial(
            params: LoadInitialParams,
            callback: LoadInitialCallback<TransactionsViewState.Item>
        ) {
            // The whole prepared list is delivered in one call at the requested start position.
            callback.onResult(
                items,
                params.requestedStartPosition
            )
        }

        override fun loadRange(
            params: LoadRangeParams,
            callback: LoadRangeCallback<TransactionsViewState.Item>
        ) {
            try {
                // Converts a list position to a transaction offset. For example, with a header
                // plus 20 rows, the next range starts at position 21 and asks for offset 20. Each
                // call requests 15 transactions regardless of params.loadSize and blocks the fetch
                // thread.
                val result = transactionsInteractor.observeTransactions(
                    assetType,
                    params.startPosition - (if (items.firstOrNull() == HEADER_ITEM) 1 else 0),
                    15
                ).blockingGet()

                callback.onResult(toItems(result.first))
            } catch (t: Throwable) {
                // An error list already shows the failure, so no event is sent for it. postValue
                // is used because this runs on the fetch thread. The empty result stops further
                // paging.
                if (items != ERROR_ITEM_LIST) {
                    viewEvents.postValue(EmptyDetailsState.INSTANCE)
                }

                callback.onResult(emptyList())
            }
        }
    }

    companion object {
        /**
         * Compared by content in loadRange to detect an error list.
         */
        private val EMPTY_ITEM_LIST: List<TransactionsViewState.Item.EmptyItem> by lazy {
            listOf(
                TransactionsViewState.Item.EmptyItem
            )
        }

        private val ERROR_ITEM_LIST: List<TransactionsViewState.Item.ErrorItem> by lazy {
            listOf(
                TransactionsViewState.Item.ErrorItem
            )
        }

        private val HEADER_ITEM: TransactionsViewState.Item.Header by lazy {
            TransactionsViewState.Item.Header
        }

        /**
         * These three mappings share the same four statuses; a new TransactionStatus value needs a
         * branch in each of them.
         */
        private fun statusColorRes(status: TransactionStatus): Int {
            return when (status) {
                TransactionStatus.RECEIVED -> R.color.transactions_status_received
                TransactionStatus.SENT -> R.color.transactions_status_sent
                TransactionStatus.IN_PROGRESS -> R.color.transactions_status_in_progress
                TransactionStatus.FAILED -> R.color.transactions_status_failed
            }
        }

        private fun statusIconRes(status: TransactionStatus): Int {
            return when (status) {
                TransactionStatus.RECEIVED -> R.drawable.transaction_status_received
                TransactionStatus.SENT -> R.drawable.transaction_status_sent
                TransactionStatus.IN_PROGRESS -> R.drawable.transaction_status_in_progress
                TransactionStatus.FAILED -> R.drawable.transaction_status_failed
            }
        }

        private fun statusTextRes(status: TransactionStatus): Int {
            return when (status) {
                TransactionStatus.RECEIVED -> R.string.transactions_status_received
                TransactionStatus.SENT -> R.string.transactions_status_sent
                TransactionStatus.IN_PROGRESS -> R.string.transactions_status_in_progress
                TransactionStatus.FAILED -> R.string.transactions_status_failed
            }
        }
    }
}
