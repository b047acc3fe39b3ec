/*
 * Checks a typed password through CodeVerifier and turns the outcome into screen state or
 * navigation events. initialize must run first, because it stores the view id and builds the three
 * possible states that every other handler reads from lateinit fields. Leaving through cancel or
 * back resets the verifier.
 */
package com.garvetor.dmarketwallet.confirmpassword

import android.os.Parcelable
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.wallet2.CodeVerifier

internal class ConfirmPasswordViewModel(private val confirmPasswordInteractor: CodeVerifier) :
    BaseViewModel<ConfirmPasswordViewState, ConfirmPasswordEvent>() {

    /**
     * These three states differ only in their flags, and their step values come from initialize.
     */
    private lateinit var initialState: ConfirmPasswordViewState
    private lateinit var enteredState: ConfirmPasswordViewState
    private lateinit var errorState: ConfirmPasswordViewState

    private lateinit var confirmPasswordViewId: String

    override fun restoreState(savedState: Parcelable?) {
        if (savedState != null) {
            // A non-null saved value must be a ConfirmPasswordViewState, or the cast throws.
            viewState.value = savedState as ConfirmPasswordViewState
        }
    }

    override fun saveState(): Parcelable? {
        return viewState.value
    }

    fun initialize(confirmPasswordViewId: String, stepNumber: Int, stepCount: Int) {
        this.confirmPasswordViewId = confirmPasswordViewId
        initialState = ConfirmPasswordViewState(
            isErrorShown = false,
            isNextStepEnabled = false,
            stepNumber = stepNumber,
            stepCount = stepCount
        )
        enteredState = ConfirmPasswordViewState(
            isErrorShown = false,
            isNextStepEnabled = true,
            stepNumber = stepNumber,
            stepCount = stepCount
        )
        errorState = ConfirmPasswordViewState(
            isErrorShown = true,
            isNextStepEnabled = true,
            stepNumber = stepNumber,
            stepCount = stepCount
        )
        viewState.value = initialState
    }

    fun onCancelClicked() {
        confirmPasswordInteractor.reset()
        viewEvents.value = CancelEvent(confirmPasswordViewId)
    }

    fun onPasswordSubmitted(password: String) {
        // If verification fails, the error state shows the message and keeps the button enabled
        // for a retry. If it succeeds, only an event is emitted and the state is left unchanged.
        val isPasswordCorrect = confirmPasswordInteractor.verifyCode(password)
        if (!isPasswordCorrect) {
            viewState.value = errorState
        } else {
            viewEvents.value = PasswordConfirmedEvent(confirmPasswordViewId)
        }
    }

    fun onPasswordChanged(password: String) {
        // For example, "" yields initialState with the button disabled, and "a" yields
        // enteredState, which also hides an earlier error.
        viewState.value = if (password.isEmpty()) initialState else enteredState
    }

    fun onBackPressed() {
        // Unlike cancel, this emits no event.
        confirmPasswordInteractor.reset()
    }

}
