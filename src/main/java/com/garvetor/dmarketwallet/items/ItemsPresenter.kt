/*
 * Drives the items screen from a BalanceSource: it keeps an ItemsViewState and posts one-off
 * events for the view. restoreState subscribes to wallet changes, which reset the state and return
 * to page 0. onViewReady creates the state if there is none and subscribes to network
 * availability, which is turned into loading and done events. Counts reported by the lists feed
 * the state, and saveState and restoreState carry them, plus the last network reading, through a
 * private Parcelable.
 */
package com.garvetor.dmarketwallet.items

import android.os.Parcel
import android.os.Parcelable
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.util.disposeQuietly
import com.garvetor.dmarketwallet.util.tryOrDefault
import com.garvetor.dmarketwallet.wallet2.BalanceSource
import io.reactivex.disposables.Disposable

class ItemsPresenter(private val itemsInteractor: BalanceSource) : BaseViewModel<ItemsViewState, ItemsEvent>() {

    /**
     * Network subscription, replaced on each onViewReady and disposed in onCleared.
     */
    private var subscription: Disposable? = null
    /**
     * True when the previous network reading was offline; used to detect a reconnect.
     */
    private var networkWasUnavailable = false

    private fun createInitialState(): ItemsViewState {
        return ItemsViewState(itemsInteractor.walletId, itemsInteractor.walletName, 0, false, 0)
    }

    private fun handleCurrentWalletChange(walletId: Int) {
        "walletId = $walletId"

        // Switching wallet drops counts and selection, rebuilding state from the interactor and
        // returning to page 0.
        viewState.value = createInitialState()
        viewEvents.postValue(PageState(0))
    }

    private fun handleNetworkState(isAvailable: Boolean) {
        "isAvailable = $isAvailable"

        // For example, readings false then true post DoneState, then LoadingState and SavingState,
        // since the flag set by the first reading is still true.
        if (isAvailable) {
            viewEvents.value = LoadingState.INSTANCE
            // The connection came back after an outage
            if (networkWasUnavailable) {
                viewEvents.value = SavingState.INSTANCE
            }
        } else {
            viewEvents.value = DoneState.INSTANCE
        }

        networkWasUnavailable = !isAvailable
    }

    private fun observeWalletChanges(): Disposable {
        return itemsInteractor.observeCurrentWallet().subscribe(CallbackConsumer(::handleCurrentWalletChange))
    }

    private fun observeNetworkState(): Disposable {
        // Disposes any earlier network subscription so repeated onViewReady calls don't stack
        // duplicate handlers.
        subscription.disposeQuietly()
        return itemsInteractor.observeNetworkState().subscribe(CallbackConsumer(::handleNetworkState))
    }

    override fun onCleared() {
        super.onCleared()
        subscription.disposeQuietly()
    }

    override fun onViewReady() {
        if (viewState.value == null) {
            viewState.value = createInitialState()
        }

        subscription = observeNetworkState()
    }

    override fun restoreState(savedState: Parcelable?) {
        if (savedState is State) {
            // Wallet id and name come from the interactor; only counts and flags come from the
            // bundle.
            viewState.value = ItemsViewState(itemsInteractor.walletId, itemsInteractor.walletName,
                savedState.assetsCount, savedState.isSendActionBarVisible, savedState.selectedAssetsCount)
            networkWasUnavailable = savedState.isNetworkUnavailable
        }

        // Subscribes on every restoreState call, whether or not a saved state matched.
        observeWalletChanges().disposeOnCleared()
    }

    override fun saveState(): Parcelable? {
        viewState.value.let {
            // A missing view state saves as zero counts and a hidden send bar.
            return State(it?.assetsCount ?: 0, it?.isSendActionBarVisible ?: false, it?.selectedAssetsCount
                ?: 0, networkWasUnavailable)
        }
    }

    /**
     * Null is ignored; "TRANSACTIONS" posts PageState(1), while "ASSETS" or an unrecognised name
     * posts PageState(0).
     */
    fun selectTab(tabName: String?) {
        if (tabName == null) {
            return
        }

        // Unknown tab names fall back to the assets tab
        val tab = tryOrDefault(AssetTab.ASSETS) { AssetTab.valueOf(tabName) }

        when (tab) {
            AssetTab.ASSETS -> viewEvents.postValue(PageState(0))
            AssetTab.TRANSACTIONS -> viewEvents.postValue(PageState(1))
        }
    }

    fun setAssetsCount(count: Int) {
        viewState.value?.let {
            if (it.assetsCount != count) {
                viewState.value = it.copy(assetsCount = count)
            }
        }
    }

    fun setSelectedAssetsCount(count: Int) {
        viewState.value?.let {
            if (it.selectedAssetsCount != count) {
                // The send bar shows exactly when something is selected: count 3 shows it, 0 hides
                // it.
                viewState.value = it.copy(isSendActionBarVisible = count > 0, selectedAssetsCount = count)
            }
        }
    }

    fun onClearSelectionClick() {
        viewEvents.value = RefreshingState.INSTANCE
    }

    fun onItemClick(item: Parcelable) {
        viewEvents.value = ItemClickAction(item)
    }

    fun onItemsSelected(items: Array<Parcelable>) {
        viewEvents.value = ItemsSelectedAction(items)
    }

    fun onTransactionClick(walletTransaction: Parcelable?) {
        viewEvents.value = SelectedItemState(walletTransaction)
    }

    fun onRetryClick() {
        viewEvents.value = ReadyState.INSTANCE
    }

    fun onSendClick() {
        viewEvents.value = ErrorState.INSTANCE
    }

    fun onEmptyStateClick() {
        viewEvents.value = EmptyState.INSTANCE
    }

    /**
     * Saved snapshot of counts, send-bar flag and last network reading; booleans travel as ints.
     */
    private data class State(
        val assetsCount: Int,
        val isSendActionBarVisible: Boolean,
        val selectedAssetsCount: Int,
        val isNetworkUnavailable: Boolean
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeInt(assetsCount)
                writeInt(if (isSendActionBarVisible) 1 else 0)
                writeInt(selectedAssetsCount)
                writeInt(if (isNetworkUnavailable) 1 else 0)
            }
        }

        class SavedStateCreator : Parcelable.Creator<State> {
            override fun createFromParcel(parcel: Parcel): State {
                // Reads in writeToParcel's order; reordering either side without the other
                // corrupts the values.
                return State(parcel.readInt(), parcel.readInt() != 0, parcel.readInt(), parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<State?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = SavedStateCreator()
        }
    }
}
