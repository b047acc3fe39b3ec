/*
 * Stateless presenter: each of the three buttons passes its own singleton event INSTANCE to
 * viewEvents.l.
 */
package com.garvetor.dmarketwallet.ui.fragment.walletsetupaction

import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.base.ViewState

class WalletSetupActionPresenter : BaseViewModel<ViewState, WalletSetupActionEvent>() {
    fun onPrimaryClicked() = viewEvents.l(RefreshingState.INSTANCE)

    fun onSecondaryClicked() = viewEvents.l(ReadyState.INSTANCE)

    fun onTertiaryClicked() = viewEvents.l(FailedState.INSTANCE)
}
