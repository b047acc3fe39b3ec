/*
 * Drives the wallet menu screen: when the view is ready it loads the wallet list into a view
 * state, then follows the active wallet id and rewrites each item's isActive flag. Clicks emit
 * navigation events only while `enabled` is true. Selecting a wallet activates it and then emits
 * ManageWallets. Every subscription goes through disposeOnCleared.
 */
package com.garvetor.dmarketwallet.walletsmenu

import com.garvetor.dmarketwallet.wallet2.WalletSelector
import com.garvetor.dmarketwallet.base.BaseViewModel
import io.reactivex.Observable

class WalletsMenuPresenter(private val walletsMenuInteractor: WalletSelector) :
        BaseViewModel<WalletsMenuViewState, WalletsMenuEvent>() {


    /**
     * Last list shown, kept so an active-wallet change can rebuild the state without reloading.
     */
    private var walletItems = listOf<WalletsMenuViewState.WalletItem>()

    // Cleared while a wallet is being activated, so menu clicks are ignored meanwhile
    private var enabled = true

    override fun onViewReady() {
        loadWallets()
        observeCurrentWallet()
    }

    private fun activateWallet(id: Int) {
        // Stays false until the activation completes, whether it succeeds or fails.
        enabled = false
        disposeOnCleared(walletsMenuInteractor.activateWallet(id)
                .subscribe({
                    enabled = true
                    viewEvents.onNext(ManageWallets)
                }, { throwable ->
                    enabled = true
                }))

    }

    private fun WalletSelector.WalletItem.toWalletItem(): WalletsMenuViewState.WalletItem {
        return WalletsMenuViewState.WalletItem(walletId, walletName, isActive)
    }

    private fun handleCurrentWalletChange(walletId: Int) {
        // Exactly one matching item is marked active: ids [1,2,3] with walletId 2 give flags
        // [false,true,false], and an unknown id clears every flag. Before the list loads this maps
        // an empty list.
        walletItems = walletItems.map { item ->
            if (item.id == walletId) {
                item.copy(isActive = true)
            } else {
                item.copy(isActive = false)
            }
        }

        // Nothing is emitted until a first state exists, so an early id change only reaches the
        // empty cached list.
        viewState.value?.let {
            viewState.onNext(it.copy(walletItems))
        }
    }

    private fun showWallets(walletItems: List<WalletsMenuViewState.WalletItem>) {
        this.walletItems = walletItems
        viewState.onNext(WalletsMenuViewState(walletItems))
    }

    private fun handleError(throwable: Throwable) {

    }

    private fun observeCurrentWallet() {
        disposeOnCleared(walletsMenuInteractor.observeActiveWalletId()
                .subscribe(::handleCurrentWalletChange))
    }


    private fun loadWallets() {
        // Each emitted wallet list is converted item by item and gathered back into one list for
        // showWallets.
        disposeOnCleared(walletsMenuInteractor.getWalletItems()
                .flatMap { walletList ->
                    Observable.fromIterable(walletList)
                            .map { wallet -> wallet.toWalletItem() }
                            .toList()
                }
                .subscribe({ walletItems ->
                    showWallets(walletItems)
                }, { throwable -> handleError(throwable) })
        )
    }

    fun onCreateWalletClick() {
        if (enabled) {
            viewEvents.onNext(CreateWallet)
        }
    }

    fun onManageWalletsClick() {
        if (enabled) {
            viewEvents.onNext(ManageWallets)
        }
    }

    fun onLogoutClick() {
        if (enabled) {
            viewEvents.onNext(Logout)
        }
    }

    /**
     * Ignored while an activation is running, so two activations never overlap.
     */
    fun selectWallet(id: Int) {
        if (enabled) {
            activateWallet(id)
        }
    }
}
