/*
 * Drives the current-password step. start builds four view states for one step number and count.
 * Text changes switch between the empty and entered states. validatePassword asks the TokenSource
 * for a token using the password: success emits CurrentPasswordVerified, and failure shows the
 * error state. start must run before the other methods, since the lateinit fields are set only
 * there.
 */
package com.garvetor.dmarketwallet.currentpassword

import android.os.Parcelable
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.wallet2.TokenSource

class CurrentPasswordViewModel(
    private val currentPasswordInteractor: TokenSource
) : BaseViewModel<CurrentPasswordViewState, CurrentPasswordEvent>() {

    private lateinit var initialState: CurrentPasswordViewState
    private lateinit var enteredState: CurrentPasswordViewState
    private lateinit var errorState: CurrentPasswordViewState
    private lateinit var validationState: CurrentPasswordViewState
    private lateinit var currentPasswordViewId: String


    override fun restoreState(savedState: Parcelable?) {
        // savedState must be the object saveState returned, because any other Parcelable type
        // fails this cast.
        savedState?.let { viewState.value = it as CurrentPasswordViewState  }
    }

    override fun saveState(): Parcelable? = viewState.value

    fun start(currentPasswordViewId: String, stepNumber: Int, stepCount: Int) {
        this.currentPasswordViewId = currentPasswordViewId
        initialState = CurrentPasswordViewState(false, false, stepNumber, stepCount)
        enteredState = CurrentPasswordViewState(false, true, stepNumber, stepCount)
        errorState = CurrentPasswordViewState(true, true, stepNumber, stepCount)
        // Has the same flags as initialState, so Next stays disabled while the token request is
        // pending.
        validationState = CurrentPasswordViewState(false, false, stepNumber, stepCount)
        viewState.value = initialState
    }

    fun onNextClicked() {
        viewEvents.value = CurrentPasswordNextStep(currentPasswordViewId)
    }

    fun validatePassword(password: String) {
        viewState.value = validationState
        disposables.add(
            currentPasswordInteractor.fetchToken(password)
                .subscribe({
                    viewEvents.value = CurrentPasswordVerified(currentPasswordViewId)
                }, {
                    // Any failure of the token request shows the error and re-enables Next, since
                    // errorState has isNextStepEnabled true.
                    viewState.value = errorState
                })
        )
    }

    fun onPasswordChanged(password: String) {
        // Example: typing "a" gives enteredState with Next enabled. Clearing the field returns
        // initialState, which also hides any error shown.
        viewState.value = if (password.isEmpty()) initialState else enteredState
    }
}
