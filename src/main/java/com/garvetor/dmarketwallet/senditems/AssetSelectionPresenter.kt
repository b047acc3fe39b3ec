/*
 * Drives the item-selection screen by keeping the fetched assets in an ordered id-to-item map and
 * the chosen ids in a separate set, and rebuilding the immutable view state from both after every
 * change. Fetch results and errors arrive through the two callbacks created below, and every user
 * action edits the id set before recomputing the item states and counters. A wallet-change
 * subscription started in restoreState clears the selection and reloads from scratch. Saved state
 * keeps the item list and the selected ids, so both survive recreation.
 */
package com.garvetor.dmarketwallet.senditems

import android.os.Parcelable
import androidx.collection.ArraySet
import com.garvetor.dmarketwallet.asset.AssetItem
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.presentation.screens.senditems.SendItemsViewState as ViewState
import com.garvetor.dmarketwallet.presentation.screens.senditems.SendItemsViewState.ItemState
import com.garvetor.dmarketwallet.util.disposeQuietly
import com.garvetor.dmarketwallet.wallet2.ItemsSource
import io.reactivex.disposables.Disposable
import kotlinx.android.parcel.Parcelize

class AssetSelectionPresenter(private val sendItemsInteractor: ItemsSource) : BaseViewModel<ViewState, SendItemsEvent>() {

    /**
     * Held outside disposables so that the disposables.clear() run on a wallet change does not
     * cancel this wallet subscription; onCleared disposes it instead.
     */
    private var selectionDisposable: Disposable? = null
    private val assetItemMap = LinkedHashMap<String, AssetItem>()
    private val selectedItemIds = ArraySet<String>()

    private fun loadItems() {
        // The loading flag is only raised over an existing state; with no state yet, nothing is
        // shown until the callbacks run.
        viewState.value?.apply {
            viewState.value = copy(showLoading = true)
        }
        disposables.add(sendItemsInteractor.fetchItems()
            .subscribe(createItemsUpdateCallback(), createErrorCallback()))
    }

    private fun resetAndLoad() {
        viewState.value = ViewState(
            totalItemCount = 0,
            isSelectAllChecked = false,
            isSelectAllEnabled = false,
            showLoading = true,
            itemStateList = emptyList(),
            totalCheckedItemCount = 0
        )
        loadItems()
    }

    /**
     * When isSelectAllChecked is true, this also adds every item id to selectedItemIds. Otherwise
     * each item's flag is read from the set, and ReceiveState is always appended last.
     */
    private fun buildItemStates(assetItemList: List<AssetItem>, isSelectAllChecked: Boolean): List<ItemState> {
        val channelItemList: MutableList<ItemState> = assetItemList.map {
            val isSelected = if (isSelectAllChecked) {
                selectedItemIds += it.id
                true
            } else {
                selectedItemIds.contains(it.id)
            }

            ItemState.Asset(it.id, it.imageUrl, it.title, it.gameTitle, isSelected)
        }.toMutableList()

        // add receive button
        channelItemList += ItemState.ReceiveState

        return channelItemList
    }

    /**
     * Only Asset entries are counted, so the trailing ReceiveState never adds to the total.
     */
    private fun countCheckedItems(itemStateList: List<ItemState>) =
        itemStateList.filterIsInstance<ItemState.Asset>().filter { it.selected }.size

    /**
     * A list with no unselected Asset, including one holding only ReceiveState, yields true.
     */
    private fun areAllItemsSelected(itemStateList: List<ItemState>) =
        itemStateList.none {
            it is ItemState.Asset && !it.selected
        }

    private fun createItemsUpdateCallback(): (assetItemList: List<AssetItem>) -> Unit {
        return { assetItemList ->
            with(assetItemMap) {
                // Replacing the contents keeps the map in fetch order, which saveState and
                // submitSelection later rely on.
                clear()
                assetItemList.forEach {
                    put(it.id, it)
                }
            }

            val isNotEmptyList = assetItemList.isNotEmpty()
            val currentSelectedItemCount = assetItemList.size
            // An existing state keeps its select-all flag. With no state, as in restoreState, the
            // flag is derived from counts: 3 items and 3 stored ids give true.
            val areAllItemsSelected = viewState.value?.isSelectAllChecked ?: (currentSelectedItemCount == selectedItemIds.size)
            // An empty result shows the shared empty placeholder with select-all off and disabled.
            val itemStateList = if (isNotEmptyList) buildItemStates(assetItemList, areAllItemsSelected) else EMPTY_ITEM_LIST
            val canChooseAll = isNotEmptyList && areAllItemsSelected

            viewState.value = ViewState(
                totalItemCount = assetItemList.size,
                isSelectAllChecked = canChooseAll,
                isSelectAllEnabled = isNotEmptyList,
                showLoading = false,
                itemStateList = itemStateList,
                totalCheckedItemCount = countCheckedItems(itemStateList)
            )
        }
    }

    private fun handleCurrentWalletChange(walletId: Int) {
        // Reset selection when user switched the wallet
        selectedItemIds.clear()
        // Disposing pending fetches stops results for the old wallet from landing after the reset.
        disposables.clear()
        resetAndLoad()
    }

    private fun createErrorCallback(): (Throwable) -> Unit {
        return {
            with(assetItemMap) {
                clear()
            }

            with(selectedItemIds) {
                clear()
            }

            // The error state replaces the screen only when one is already shown.
            viewState.value?.let {
                viewState.value = ViewState(
                    totalItemCount = 0,
                    isSelectAllChecked = false,
                    isSelectAllEnabled = false,
                    showLoading = false,
                    itemStateList = ERROR_ITEM_LIST,
                    totalCheckedItemCount = 0
                )
            }
        }
    }

    fun emitCancelEvent() {
        viewEvents.value = ListEmptyState.INSTANCE
    }

    fun reloadItems() {
        loadItems()
    }

    /**
     * Turning this on, for example with 4 loaded items, fills the set with all 4 map keys and
     * marks every Asset selected. Turning it off empties the set.
     */
    fun toggleSelectAll() {
        viewState.value?.let { viewState ->
            val chooseAll = !viewState.isSelectAllChecked

            if (chooseAll) {
                // Fill ids
                selectedItemIds.addAll(assetItemMap.keys)
            } else {
                // Reset ids
                selectedItemIds.clear()
            }

            // Update selection for item states
            val itemStateList = viewState.itemStateList.map { itemState ->
                if (itemState is ItemState.Asset) {
                    val newItemState = itemState.copy(selected = chooseAll)
                    newItemState
                } else {
                    itemState
                }
            }

            // The checked count comes from the id set, not from the rebuilt list.
            viewState.copy(isSelectAllChecked = chooseAll, itemStateList = itemStateList, totalCheckedItemCount = selectedItemIds.size).let {
                this.viewState.value = it
            }
        }
    }

    fun submitSelection() {
        // With nothing selected, no event is sent. Otherwise items are emitted in map order, and
        // ids missing from the map are skipped.
        if (selectedItemIds.isNotEmpty()) {
            val selectedItemList = assetItemMap.filter {
                selectedItemIds.contains(it.key)
            }.values.toTypedArray<Parcelable>()
            viewEvents.value = ItemsSelectedEvent(selectedItemList)
        }
    }

    override fun onCleared() {
        super.onCleared()
        selectionDisposable.disposeQuietly()
    }

    override fun onViewReady() {
        // With no state or no items, the screen starts over. Otherwise the current list stays
        // visible while a refresh runs.
        if (viewState.value == null || viewState.value?.totalItemCount == 0) {
            resetAndLoad()
        } else {
            loadItems()
        }
    }

    override fun restoreState(savedState: Parcelable?) {
        if (savedState != null && savedState is State) {
            // Ids are restored before the callback runs so that buildItemStates marks them
            // selected.
            selectedItemIds.addAll(savedState.selectedItemIdList)
            createItemsUpdateCallback().invoke(savedState.assetItemList)
        }

        // This subscription starts whether or not there was saved state.
        selectionDisposable = sendItemsInteractor.observeCount()
            .subscribe(::handleCurrentWalletChange)
    }

    override fun saveState(): Parcelable {
        return State(assetItemList = assetItemMap.values.toList(), selectedItemIdList = selectedItemIds.toList())
    }

    fun clearSelection() {
        viewState.value?.let { viewState ->
            // Reset ids
            selectedItemIds.clear()

            // Reset selection for item states
            val itemStateList = viewState.itemStateList.map { itemState ->
                if (itemState is ItemState.Asset) {
                    val newItemState = itemState.copy(selected = false)
                    newItemState
                } else {
                    itemState
                }
            }

            viewState.copy(isSelectAllChecked = false, itemStateList = itemStateList, totalCheckedItemCount = selectedItemIds.size).let {
                this.viewState.value = it
            }
        }
    }

    fun toggleItemSelection(itemId: String) {
        if (selectedItemIds.contains(itemId)) {
            selectedItemIds.remove(itemId)
        } else {
            selectedItemIds.add(itemId)
        }

        viewState.value?.let {
            // Passing false makes each flag come from the id set just toggled. With 2 items both
            // selected, unchecking one turns select-all off.
            val itemStateList = buildItemStates(assetItemMap.values.toList(), false)
            val canChooseAll = areAllItemsSelected(itemStateList)

            viewState.value = it.copy(isSelectAllChecked = canChooseAll, itemStateList = itemStateList, totalCheckedItemCount = selectedItemIds.size)
        }
    }

    fun openItemDetails(itemId: String) {
        // Ids not found in the map are ignored.
        assetItemMap[itemId]?.let {
            viewEvents.value = ItemSelectedEvent(it)
        }
    }

    fun refreshItems() {
        loadItems()
    }

    /**
     * Parcelable snapshot written by saveState and read back by restoreState.
     */
    @Parcelize
    private data class State(val assetItemList: List<AssetItem>, val selectedItemIdList: List<String>) : Parcelable

    companion object {
        /**
         * Lazily created single-entry lists shared by every instance as the empty and error
         * placeholders.
         */
        private val EMPTY_ITEM_LIST by lazy { listOf(ItemState.EmptyState) }
        private val ERROR_ITEM_LIST by lazy { listOf(ItemState.ErrorState) }
    }
}
