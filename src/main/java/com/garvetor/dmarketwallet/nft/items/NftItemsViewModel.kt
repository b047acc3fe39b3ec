/*
 * Holds the assets found for a public key and publishes them as NftItemsViewState rows, plus
 * one-off NftItemsEvent values for the fragment. The key is read from KeyValueStore at
 * construction and written back encrypted on each query change. A non-empty key starts a request
 * through TransactionHistoryRepository: the success handler refills assetItemMap and rebuilds the
 * rows, while the error handler empties the map and shows a Search row with an error hint. Clicks
 * look items up in assetItemMap by id, and saveState parcels its values so restoreState can redraw
 * them without a new request.
 */
package com.garvetor.dmarketwallet.nft.items

import android.os.Parcel
import android.os.Parcelable
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.asset.AssetItem
import com.garvetor.dmarketwallet.secrets.KeyValueStore
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.wallet2.TransactionHistoryRepository
import io.reactivex.disposables.Disposable
import java.io.EOFException

class NftItemsViewModel(
    private val interactor: TransactionHistoryRepository,
    private val keyValueStorage: KeyValueStore
) : BaseViewModel<NftItemsViewState, NftItemsEvent>() {

    /**
     * Keyed by asset id, in the order the repository returned the items. A repeated id keeps the
     * last item at the first item's position, so the saved list can be shorter than the one shown.
     */
    private val assetItemMap = LinkedHashMap<String, AssetItem>()
    private var disposable: Disposable? = null
    /**
     * Set in init before any read; null or empty means there is no key to search with.
     */
    private var query: String?

    private fun buildItems(assetItemList: List<AssetItem>): List<NftItemsViewState.ItemState> {
        // Example: no assets gives one Search row with the nothing-found hint; three assets give
        // four rows, a PublicKey header at index 0 followed by three Asset rows.
        val result = if (assetItemList.isEmpty()) {
            listOf(
                NftItemsViewState.ItemState.Search(
                    query = query,
                    errorMessageResId = R.string.send_items_search_nothing_found_error_hint
                )
            )
        } else {
            assetItemList
                .map { NftItemsViewState.ItemState.Asset(it.id, it.imageUrl, it.title, it.gameTitle) }
                .toMutableList<NftItemsViewState.ItemState>()
                .also {
                    it.add(0, NftItemsViewState.ItemState.PublicKey(query))
                }
        }
        return result
    }

    private fun loadItems(publicKey: String) {
        val state = viewState.value

        // The spinner is turned on only when a state already exists; otherwise nothing is drawn
        // until the response arrives.
        if (state != null) {
            viewState.value = state.copy(
                isLoadingShown = true
            )
        }

        // Disposing the previous subscription keeps an older request from delivering its result
        // after a newer one has started.
        disposable?.dispose()
        disposable = interactor.getTransactionHistory(publicKey)
            .subscribe(
                createSuccessHandler(),
                createErrorHandler()
            )
            .also { it.disposeOnCleared() }
    }

    /**
     * Builds a whole new state, so the spinner turns off and any earlier error row is replaced.
     */
    private fun createSuccessHandler(): (List<AssetItem>) -> Unit = { assetItemList ->
        assetItemMap.clear()
        assetItemList.forEach { assetItem ->
            assetItemMap[assetItem.id] = assetItem
        }

        val items = buildItems(assetItemList)

        viewState.value = NftItemsViewState(
            isLoadingShown = false,
            itemStateList = items
        )
    }

    /**
     * The map is emptied even when no state exists to draw, so item clicks find nothing
     * afterwards.
     */
    private fun createErrorHandler(): (Throwable) -> Unit = { throwable ->
        assetItemMap.clear()

        val state = viewState.value
        if (state != null) {
            // An EOFException is shown as nothing found; any other failure shows the
            // unexpected-error hint.
            viewState.value = NftItemsViewState(
                isLoadingShown = false,
                itemStateList = listOf(
                    NftItemsViewState.ItemState.Search(
                        query = query,
                        errorMessageResId = when (throwable) {
                            is EOFException -> R.string.send_items_search_nothing_found_error_hint
                            else -> R.string.send_items_search_unexpected_error_error_hint
                        }
                    )
                )
            )
        }
    }

    /**
     * Because fromUser is false, updateEmptyState always sends ProfileFirstState here. No request
     * starts; loading begins in restoreState.
     */
    init {
        query = keyValueStorage.getString(KEY_GARVETOR_PUBLIC_KEY)
        updateEmptyState(query, false)
    }

    /**
     * Example: a saved State with two items redraws them with no request. An empty saved list, or
     * no saved State, reloads for the stored key, and a null key keeps the row set up in init.
     */
    override fun restoreState(savedState: Parcelable?) {
        when (savedState) {
            is State -> {
                if (savedState.assetItemList.isNotEmpty()) {
                    createSuccessHandler().invoke(savedState.assetItemList)
                } else {
                    val query = query ?: return
                    loadItems(query)
                }
            }
            else -> {
                val query = query ?: return
                loadItems(query)
            }
        }
    }

    override fun saveState(): Parcelable {
        // The list keeps the insertion order of assetItemMap.
        val assetItems = assetItemMap.values.toList()
        return State(assetItems)
    }

    fun onItemClick(assetId: String) {
        val assetItem = assetItemMap[assetId]

        // An unknown id, for example after an error emptied the map, sends no event.
        if (assetItem != null) {
            viewEvents.value = OpenItemEvent(assetItem)
        }
    }

    fun onActionButtonClick() {
        viewEvents.value = ProfileSecondState.INSTANCE
    }

    /**
     * Cancels any running request and shows a Search row with no error. query and the stored key
     * are left as they are, so the row still carries the current query.
     */
    fun clearSearch() {
        disposable?.dispose()
        disposable = null

        viewState.value = NftItemsViewState(
            isLoadingShown = false,
            itemStateList = listOf(
                NftItemsViewState.ItemState.Search(
                    query = query,
                    errorMessageResId = null
                )
            )
        )
    }

    fun onFaqClick() {
        viewEvents.value = OpenUrlEvent("https://market.example/faq#reviewItemsAndFunds")
    }

    fun onRefresh() {
        // A null key does nothing; any other value, the empty string included, goes to loadItems.
        loadItems(query ?: return)
    }

    /**
     * Example: null or "" from the user shows the empty-key hint and returns early. The same
     * values at startup show no hint and send the event, and a non-empty key shows a PublicKey row
     * and sends the event.
     */
    private fun updateEmptyState(query: String?, fromUser: Boolean) {
        if (query == null || query.isEmpty()) {
            viewState.value = NftItemsViewState(
                isLoadingShown = false,
                itemStateList = listOf(
                    NftItemsViewState.ItemState.Search(
                        query = query,
                        errorMessageResId = when {
                            fromUser -> R.string.send_items_search_empty_error_hint
                            else -> null
                        }
                    )
                )
            )

            // Returning here skips ProfileFirstState, so the fragment leaves the keyboard as it
            // is.
            if (fromUser) {
                return
            }
        } else {
            viewState.value = NftItemsViewState(
                isLoadingShown = false,
                itemStateList = listOf(
                    NftItemsViewState.ItemState.PublicKey(query = query)
                )
            )
        }

        viewEvents.value = ProfileFirstState.INSTANCE
    }

    fun onQueryChanged(query: String?) {
        this.query = query
        // The value is passed to putEncrypted before any check, null and empty included.
        keyValueStorage.putEncrypted(KEY_GARVETOR_PUBLIC_KEY, query)

        // The empty-state or PublicKey row is drawn first; loadItems then turns its spinner on.
        updateEmptyState(query, true)

        // A null or empty query stops here without a request.
        val publicKey = this.query
        if (publicKey == null || publicKey.isEmpty()) return
        loadItems(publicKey)
    }

    private companion object {

        private const val KEY_GARVETOR_PUBLIC_KEY = "garvetor_public_key"

    }

    /**
     * Parcel layout: the item count, then each item in list order. StateCreator must read them
     * back in that same order.
     */
    private class State(val assetItemList: List<AssetItem>) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeInt(assetItemList.size)
            assetItemList.forEach { it.writeToParcel(this, 0) }
        }

        /**
         * Two States are equal when their item lists are equal.
         */
        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                other is State && assetItemList == other.assetItemList -> true
                else -> false
            }
        }

        override fun hashCode() = assetItemList.hashCode()

        override fun toString() = "State(assetItemList=$assetItemList)"

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<State> = StateCreator()
        }

        private class StateCreator : Parcelable.Creator<State> {
            override fun createFromParcel(input: Parcel): State {
                // Example: a count of 0 gives an empty list, which makes restoreState start a new
                // request.
                val assetListSize = input.readInt()
                val assetItemList = mutableListOf<AssetItem>()
                repeat(assetListSize) {
                    // Each item is read with AssetItem's own CREATOR, mirroring writeToParcel
                    // above.
                    assetItemList.add(AssetItem.CREATOR.createFromParcel(input))
                }

                return State(assetItemList)
            }

            override fun newArray(size: Int): Array<State?> = arrayOfNulls(size)

        }
    }
}
