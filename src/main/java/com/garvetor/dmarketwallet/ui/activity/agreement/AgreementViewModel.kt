/*
 * Accept and dismiss both emit the same AgreementIdleState singleton, so the observing activity
 * closes the screen either way.
 */
package com.garvetor.dmarketwallet.ui.activity.agreement

import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.base.ViewState

internal class AgreementViewModel : BaseViewModel<ViewState, AgreementEvent>() {

    fun onAccept() {
        viewEvents.emit(AgreementIdleState.INSTANCE)
    }

    fun onDismiss() {
        viewEvents.emit(AgreementIdleState.INSTANCE)
    }
}
