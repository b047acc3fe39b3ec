/*
 * Turns the activity's requests into events on viewEvents: the password step once the view is
 * ready, then the wallet creation step, then a single navigation event to the launcher or the main
 * screen.
 */
package com.garvetor.dmarketwallet.ui.activity.createwallet

import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.base.ViewState

class CreateWalletViewModel : BaseViewModel<ViewState, CreateWalletEvent>() {

    override fun onViewReady() {
        viewEvents.value = ShowScreenEvent(CreateWalletStep.PASSWORD)
    }

    fun showWalletCreation() {
        viewEvents.value = ShowScreenEvent(CreateWalletStep.WALLET_CREATION)
    }

    fun navigateToLauncher() {
        viewEvents.value = PasswordStepState.INSTANCE
    }

    fun navigateToMain() {
        viewEvents.value = WalletCreationStepState.INSTANCE
    }

}
