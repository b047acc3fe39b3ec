/*
 * Holds the dialog's current stage, set to UnlockMethod names by AuthPresenter.
 */
package com.garvetor.dmarketwallet.auth.container

import com.garvetor.dmarketwallet.base.ViewState

data class AuthViewState(val viewStage: String) : ViewState{
    fun copyWithStage(viewStage: String) = AuthViewState(viewStage)
}
