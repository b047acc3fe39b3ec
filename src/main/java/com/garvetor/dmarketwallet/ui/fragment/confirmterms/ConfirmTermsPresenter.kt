/*
 * Holds the three checkbox flags of the terms screen and turns clicks into either new states or
 * view-id requests. Each toggle runs the current state through reduceState, which also recomputes
 * whether continue is enabled, and stores the result. Link, close and continue clicks instead pass
 * a request carrying confirmTermsViewId to viewEvents.l. The state starts all false and is saved
 * and restored as the Parcelable itself.
 */
package com.garvetor.dmarketwallet.ui.fragment.confirmterms

import android.os.Parcelable
import com.garvetor.dmarketwallet.base.BaseViewModel

class ConfirmTermsPresenter : BaseViewModel<ConfirmTermsViewState, ConfirmTermsEvent>() {
    /**
     * Must be set through setConfirmTermsViewId before any click handler runs; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var confirmTermsViewId: String

    init {
        viewState.setValue(ConfirmTermsViewState(false, false, false, false))
    }

    override fun restoreState(savedState: Parcelable?) {
        if (savedState != null) {
            // A non-null saved value of any other Parcelable type fails this cast with
            // ClassCastException.
            viewState.setValue(savedState as ConfirmTermsViewState)
        }
    }

    override fun saveState(): Parcelable? {
        return viewState.value
    }

    fun setConfirmTermsViewId(confirmTermsViewId: String) {
        this.confirmTermsViewId = confirmTermsViewId
    }

    fun onCloseClicked() = viewEvents.l(ShowViewRequest(confirmTermsViewId))

    fun onBackClicked() = viewEvents.l(HideViewRequest(confirmTermsViewId))

    fun toggleDevice() {
        val currentState = viewState.value ?: return
        viewState.setValue(currentState.reduceState(switchDevice = true))
    }

    fun togglePhrase() {
        val currentState = viewState.value ?: return
        viewState.setValue(currentState.reduceState(switchPhrase = true))
    }

    fun onTermsLinkClicked() {
        viewEvents.l(EnableViewRequest(confirmTermsViewId))
    }

    fun toggleTerms() {
        val currentState = viewState.value ?: return
        viewState.setValue(currentState.reduceState(switchTerms = true))
    }

    fun onPolicyLinkClicked() {
        viewEvents.l(DisableViewRequest(confirmTermsViewId))
    }

    private fun ConfirmTermsViewState.reduceState(
        switchDevice: Boolean = false,
        switchPhrase: Boolean = false,
        switchTerms: Boolean = false
    ): ConfirmTermsViewState {
        if (!(switchDevice || switchPhrase || switchTerms)) return this

        val deviceChecked = if (switchDevice) {
            !deviceChecked
        } else {
            deviceChecked
        }

        val phraseChecked = if (switchPhrase) {
            !phraseChecked
        } else {
            phraseChecked
        }

        val termsChecked = if (switchTerms) {
            !termsChecked
        } else {
            termsChecked
        }

        // Continue requires all three flags: with device and phrase checked and terms unchecked,
        // toggleTerms yields true, true, true and enables it.
        return ConfirmTermsViewState(
            deviceChecked = deviceChecked,
            phraseChecked = phraseChecked,
            termsChecked = termsChecked,
            continueEnabled = deviceChecked && phraseChecked && termsChecked
        )
    }
}
