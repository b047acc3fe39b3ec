/*
 * Supplies the wallet type list and turns user choices into events. Once the view is ready, it
 * subscribes to observeSlots, maps each WalletType to a list item and publishes the result as view
 * state; the subscription is disposed when the view model is cleared. Choosing a type stores its
 * paths through setTime and emits WalletSelectedEvent. Adding a wallet or leaving the screen
 * resets those paths to null.
 */
package com.garvetor.dmarketwallet.wallettype

import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.util.AppInfo
import com.garvetor.dmarketwallet.wallet.WalletType
import com.garvetor.dmarketwallet.wallet2.ScheduleSource

class WalletTypePresenter(
        private val walletTypeInteractor: ScheduleSource
) : BaseViewModel<WalletTypeViewState, WalletTypeEvent>() {

    override fun onViewReady() {
        loadWalletTypes()
    }

    fun onAddWalletClicked() {
        clearSelection()
        viewEvents.accept(AddWalletEvent)
    }

    fun onViewStopped() {
        clearSelection()
    }

    fun selectWallet(id: String) {
        // Ids come from mapWallet as enum names, so valueOf turns an id equal to wallet.name back
        // into that same constant. A null result ends the click with no event.
        val wallet = AppInfo.runOrDefault<WalletType?>(null) { WalletType.valueOf(id) }
        if (wallet == null) return

        // setTime runs only when the Ethereum and legacy Bitcoin paths are both set. The selection
        // event is emitted either way.
        if (wallet.address != null && wallet.mnemonic != null) {
            walletTypeInteractor.setTime(wallet.address, wallet.mnemonic, wallet.wallet)
        }
        viewEvents.accept(WalletSelectedEvent(wallet))
    }

    private fun loadWalletTypes() {
        walletTypeInteractor.observeSlots()
                .map { wallets -> wallets.orEmpty().map(this::mapWallet) }
                .subscribe(
                        this::showTypes,
                        this::logError
                )
                .disposeOnCleared()
    }

    private fun clearSelection() {
        // Passing three nulls clears whatever a previous selectWallet stored.
        walletTypeInteractor.setTime(null, null, null)
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    private fun showTypes(types: List<WalletTypeViewState.TypeItem>) {
        viewState.value = WalletTypeViewState(types)
    }

    private fun mapWallet(wallet: WalletType): WalletTypeViewState.TypeItem {
        return WalletTypeViewState.TypeItem(
                id = wallet.name,
                name = wallet.title
        )
    }
}
