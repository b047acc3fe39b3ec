/*
 * Holds the add-wallet logic. On first launch it asks AddWalletInteractor for a wallet number and
 * emits it as NavigateToScreen, and the fragment turns that number into a default name that comes
 * back through setDefaultWalletName. Create and import taps add a wallet under the typed name, or
 * under that default when the text is blank. They then emit NavigateHome or NavigateClose.
 */
package com.garvetor.dmarketwallet.addwallet

import android.os.Parcelable
import com.garvetor.dmarketwallet.interactor.AddWalletInteractor
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.base.BaseViewModelState

class AddWalletViewModel(
    private val addWalletInteractor: AddWalletInteractor,
) : BaseViewModel<EmptyViewState, AddWalletEvent>() {

    private var walletNumberHandled: Boolean = false

    private var defaultWalletName: String? = null

    override fun restoreState(savedState: Parcelable?) {
        val restoredState = (savedState as? BaseViewModelState)
        // A missing saved state, or one of another type, counts as a first launch, so the number
        // is loaded.
        if (restoredState == null || restoredState.isFirstLaunch) {
            loadWalletNumber()
        }
    }

    override fun saveState(): Parcelable {
        // The state is saved as a first launch until a number has arrived, so a recreated screen
        // retries the load.
        return BaseViewModelState(isFirstLaunch = !walletNumberHandled)
    }

    private fun loadWalletNumber() {
        addWalletInteractor
            .getWalletNumber()
            .subscribe(::handleWalletNumber, ::handleWalletNumberError)
            .disposeOnCleared()
    }

    private fun createWallet(name: String?) {
        addWalletInteractor.addWallet(name)
    }

    /**
     * Blank input becomes defaultWalletName, which is still null if no number has been handled
     * yet.
     */
    private fun String.defaultIfEmpty() = takeIf { it.isNotBlank() } ?: defaultWalletName

    private fun handleWalletNumber(walletNumber: Int) {
        viewEvents.l(NavigateToScreen(walletNumber))
        walletNumberHandled = true
    }

    private fun handleWalletNumberError(throwable: Throwable) {
        // Errors are ignored
    }

    fun onCancelClick() {
        viewEvents.l(NavigateBack.INSTANCE)
    }

    fun onCreateClick(name: String) {
        createWallet(name.defaultIfEmpty())
        viewEvents.l(NavigateHome.INSTANCE)
    }

    fun setDefaultWalletName(defaultName: String) {
        defaultWalletName = defaultName
    }

    fun onImportClick(name: String) {
        createWallet(name.defaultIfEmpty())
        viewEvents.l(NavigateClose.INSTANCE)
    }
}
