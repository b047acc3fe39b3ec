/*
 * Drives a token-selection list: pages of ERC-20 assets from AssetSource become ListItem.Token
 * rows that are appended to or replace the view state's list, a text search replaces the list with
 * matching assets, and checking a token changes the row at once and reverts it if selectAsset
 * fails. Network sync stages toggle isLoading, and a completed sync that follows an initial sync
 * reloads the first page. currentOffset, isPageLoading and searchQuery are shared by paging,
 * search and resume, so scrolling does not page while the search bar shows and resuming restores
 * either the search or every loaded page. onViewReady must run first, since many handlers return
 * early while viewState has no value.
 */
package com.garvetor.dmarketwallet.selecttokens

import com.garvetor.dmarketwallet.asset.Erc20Asset
import com.garvetor.dmarketwallet.asset.coin.SyncStage
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.selecttokens.SelectTokensViewState.ListItem
import com.garvetor.dmarketwallet.util.disposeQuietly
import com.garvetor.dmarketwallet.wallet2.AssetSource
import io.reactivex.disposables.Disposable

internal class SelectTokensViewModel(
    private val selectTokensInteractor: AssetSource
) : BaseViewModel<SelectTokensViewState, SelectTokensEvent>() {

    /**
     * Lets only one page request run at a time; both the success and the error callback clear it.
     */
    private var isPageLoading = false
    /**
     * Offset of the last requested page, reset to 0 by a search; onViewResumed uses it to reload
     * everything loaded so far.
     */
    private var currentOffset = 0
    private var searchDisposable: Disposable? = null
    /**
     * Non-null only while the list shows search results; loadItems clears it.
     */
    private var searchQuery: String? = null
    /**
     * Set on INITIAL_SYNC so that the next SYNC_COMPLETED triggers a single reload.
     */
    private var syncPending = false
    private var syncDisposable: Disposable? = null

    /**
     * Offset 0 replaces the list and any other offset appends to it (see applyItems); the
     * subscription stays in disposables until the ViewModel is cleared.
     */
    private fun loadItems(offset: Int, limit: Int) {
        isPageLoading = true
        currentOffset = offset
        searchQuery = null
        disposables.add(
            selectTokensInteractor.observePage(offset, limit)
                .map { list -> mapToItems(list) }
                .subscribe(
                    { list ->
                        isPageLoading = false
                        applyItems(offset == 0, list)
                    },
                    { error ->
                        isPageLoading = false
                        applyError(error)
                    }
                )
        )
    }

    private fun loadNextPage(offset: Int) {
        // Skips while a page is loading, while the search bar shows, or when the offset equals the
        // last one requested, so repeated scroll callbacks at the same total do not fetch the same
        // page twice.
        if (!isPageLoading && viewState.value?.isSearchVisible != true && currentOffset != offset) {
            loadItems(offset, 20)
        }
    }

    private fun searchTokens(partName: String) {
        // Dropping the previous query's stream keeps its late results from overwriting the newer
        // query's results.
        searchDisposable.disposeQuietly()
        currentOffset = 0
        searchQuery = partName
        // Held outside disposables so that each keystroke can cancel it; onCleared disposes it.
        searchDisposable = selectTokensInteractor.observeAssets(partName)
            .map { list -> mapToItems(list) }
            .subscribe(
                { list -> applyResults(list) },
                { error -> applyError(error) }
            )
    }

    private fun mapToItems(erc20Assets: List<Erc20Asset>): List<ListItem> = erc20Assets.map { erc20Asset ->
        erc20Asset.toItem()
    }

    /**
     * For example, displayName "Dai" and ticker "DAI" give the title "Dai (DAI)"; the contract
     * address serves as both the row id and the subtitle.
     */
    private fun Erc20Asset.toItem(): ListItem.Token = ListItem.Token(
        itemId = contractAddress,
        iconUri = selectTokensInteractor.buildUri(this),
        title = "$displayName ($ticker)",
        subTitle = contractAddress,
        isChecked = isActive
    )

    private fun updateTokenActive(contractAddress: String, isActive: Boolean) {
        // Success needs no action because the row was already flipped; on error the row is set
        // back to !isActive, its earlier value.
        disposables.add(selectTokensInteractor.selectAsset(contractAddress, isActive).subscribe({ }, {
            setTokenChecked(contractAddress, !isActive)
        }))
    }

    private fun setTokenChecked(itemId: String, isChecked: Boolean) {
        val currentViewState = viewState.value ?: return
        val list = currentViewState.itemStateList.map { listItem ->
            if (listItem is ListItem.Token && listItem.itemId == itemId) listItem.copy(isChecked = isChecked) else listItem
        }
        viewState.l(currentViewState.copy(itemStateList = list))
    }

    /**
     * An empty result on a first page, or onto an empty list, shows ErrorItem; other pages append,
     * so 20 rows plus a page of 20 give 40, and an empty later page leaves the list unchanged.
     */
    private fun applyItems(isClearRequest: Boolean, itemList: List<ListItem>) {
        val currentViewState = viewState.value ?: return
        val list = when {
            (isClearRequest || currentViewState.itemStateList.isEmpty()) && itemList.isEmpty() ->
                listOf(ListItem.ErrorItem)
            !isClearRequest ->
                currentViewState.itemStateList.toMutableList().apply { addAll(itemList) }
            else -> itemList
        }
        viewState.l(currentViewState.copy(itemStateList = list))
    }

    /**
     * The whole list, including pages already loaded, is replaced by one ErrorItem.
     */
    private fun applyError(error: Throwable) {
        val currentViewState = viewState.value ?: return
        viewState.l(currentViewState.copy(itemStateList = listOf(ListItem.ErrorItem)))
    }

    private fun applyResults(itemList: List<ListItem>) {
        // An empty search result shows EmptyItem, which differs from the ErrorItem used when
        // paging finds nothing.
        val list = itemList.ifEmpty { listOf(ListItem.EmptyItem) }
        val currentViewState = viewState.value ?: return
        viewState.l(currentViewState.copy(itemStateList = list))
    }

    private fun isSearchActive(): Boolean =
        viewState.value?.isSearchVisible == true && searchQuery != null

    override fun onCleared() {
        // Needed here because searchDisposable is not in disposables.
        searchDisposable.disposeQuietly()
        super.onCleared()
    }

    private fun observeSync() {
        // Returns while a subscription is still live, so repeated onViewReady calls do not
        // subscribe twice.
        if (syncDisposable?.isDisposed == false) return
        disposables.add(selectTokensInteractor.observeNetwork()
            .subscribe { syncStage ->
                when (syncStage) {
                    SyncStage.INITIAL_SYNC -> {
                        syncPending = true
                        viewState.value?.run {
                            viewState.l(copy(isLoading = true))
                        }
                    }
                    // Reloads only if an INITIAL_SYNC was seen earlier; every other stage just
                    // clears isLoading.
                    SyncStage.SYNC_COMPLETED -> {
                        if (syncPending) {
                            syncPending = false
                            loadItems(0, 20)
                        }
                        viewState.value?.run {
                            viewState.l(copy(isLoading = false))
                        }
                    }
                    else -> viewState.value?.run {
                        viewState.l(copy(isLoading = false))
                    }
                }
            }.also { syncDisposable = it }
        )
    }

    override fun onViewReady() {
        // A ViewModel that outlives its view keeps its existing state instead of resetting it.
        if (viewState.value == null) {
            viewState.l(SelectTokensViewState(emptyList(), false, false))
        }
        observeSync()
    }

    override fun onViewResumed() {
        when {
            // Emits the stored query as a SearchEvent instead of running the search here.
            isSearchActive() ->
                searchQuery?.let { viewEvents.l(SearchEvent(it)) }
            // One request from 0 replaces the list. For example, a last page at offset 40 gives a
            // limit of 60.
            currentOffset > 0 ->
                loadItems(0, currentOffset + 20)
            else ->
                loadItems(0, 20)
        }
    }

    fun showSearchBar() {
        viewState.value?.run {
            viewState.l(copy(isSearchVisible = true))
        }
    }

    fun hideSearchBar() {
        viewState.value?.run {
            viewState.l(copy(isSearchVisible = false))
        }
    }

    fun onSearchChanged(text: CharSequence) {
        searchDisposable.disposeQuietly()
        // Clearing the text returns to the paged list from offset 0.
        if (text.isEmpty()) {
            loadItems(0, 20)
        } else {
            searchTokens(text.toString())
        }
    }

    fun onScrolled(
        visibleItemCount: Int,
        totalItemCount: Int,
        firstVisibleItemPosition: Int
    ) {
        // For example, 10 visible rows starting at position 15 with 40 in total gives 25 >= 20, so
        // the page at offset 40 loads; lists shorter than 20 never trigger paging.
        val isEndOfList = (visibleItemCount + firstVisibleItemPosition) >=
                totalItemCount - 20

        if (isEndOfList &&
            firstVisibleItemPosition >= 0 && totalItemCount >= 20
        ) {
            loadNextPage(totalItemCount)
        }
    }

    fun openSearch() {
        viewEvents.l(SyncingState.INSTANCE)
    }

    fun closeSearch() {
        viewEvents.l(SyncFailedState.INSTANCE)
    }

    fun toggleTokenChecked(itemId: String) {
        val currentViewState = viewState.value ?: return
        // Looked up first so that an unknown id leaves the state untouched.
        val currentItem = currentViewState.itemStateList.find {
            it is ListItem.Token && it.itemId == itemId
        }
        if (currentItem != null) {
            val list = currentViewState.itemStateList.map { listItem ->
                if (listItem is ListItem.Token && listItem.itemId == itemId) {
                    // Sends the new value to AssetSource; the flipped row is set into the state on
                    // the following lines.
                    updateTokenActive(listItem.itemId, !listItem.isChecked)
                    listItem.copy(isChecked = !listItem.isChecked)
                } else {
                    listItem
                }
            }
            viewState.l(currentViewState.copy(itemStateList = list))
        }
    }

    fun onItemClicked(itemId: String) {
        // Emits an Erc20Contract event for the clicked row's id.
        viewEvents.l(Erc20Contract(itemId))
    }
}
