/*
 * Holds the state of the password-setup step and checks each entered password through the PinStore
 * it is given. setup must run first: it stores the view id and step values and builds the initial
 * state that an empty password returns to. onPasswordChanged recomputes strength and the three
 * requirement ticks. submitPassword either emits SubmitEvent or turns the error on, while cancel
 * and clear both call clearPin.
 */
package com.garvetor.dmarketwallet.setuppassword

import android.os.Parcelable
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.wallet2.PinStore

class SetupPasswordViewModel(private val setupPasswordInteractor: PinStore) :
    BaseViewModel<SetupPasswordViewState, SetupPasswordEvent>() {
    private lateinit var setupPasswordViewId: String
    private var stepNumber = 0
    private var stepCount = 0
    private lateinit var initialState: SetupPasswordViewState
    /**
     * The current state is itself Parcelable, so it is saved as is; the result is null if no state
     * was set.
     */
    override fun saveState(): Parcelable? {
        return this.viewState.value
    }
    override fun restoreState(savedState: Parcelable?) {
        savedState?.let {
            this.viewState.value = it as SetupPasswordViewState
        }
    }
    fun setup(setupPasswordViewId: String, stepNumber: Int, stepCount: Int) {
        this.setupPasswordViewId = setupPasswordViewId
        this.stepNumber = stepNumber
        this.stepCount = stepCount
        this.initialState = SetupPasswordViewState(
            isErrorShown = false,
            isLevelShown = false,
            levelProgress = 0,
            level = 0,
            isLengthCheckShown = false,
            isLetterCheckShown = false,
            isDigitCheckShown = false,
            isNextStepEnabled = false,
            stepNumber = stepNumber,
            stepCount = stepCount
        )
        this.viewState.value = initialState
    }
    fun cancel() {
        setupPasswordInteractor.clearPin()
        this.viewEvents.value = CloseEvent(setupPasswordViewId)
    }
    fun submitPassword(password: String) {
        // Acceptance depends only on isBiometricEnabled. On rejection the error flag is set on the
        // current state, and nothing changes if no state exists yet.
        if (setupPasswordInteractor.isBiometricEnabled(password)) {
            this.viewEvents.value = SubmitEvent(setupPasswordViewId)
        } else {
            this.viewState.value?.let {
                this.viewState.value = it.copy(isErrorShown = true)
            }
        }
    }
    fun onPasswordChanged(password: String) {
        if (password.isEmpty()) {
            // An empty field returns to the initial state, hiding the strength level and all
            // ticks.
            this.viewState.value = initialState
        } else {
            val (passwordStrength, strengthScore) = setupPasswordInteractor.getPinState(password)
            val lengthCheckPassed = setupPasswordInteractor.checkPin(password)
            val letterCheckPassed = setupPasswordInteractor.isPinRequired(password)
            val digitCheckPassed = setupPasswordInteractor.isPinLocked(password)
            // Each edit clears any shown error. Progress never drops below 5: a score of 3 shows
            // 5, and a score of 40 shows 40. level is the strength's ordinal, which the fragment
            // uses as an array index, and Next is enabled only when checkPin, isPinRequired and
            // isPinLocked all return true.
            this.viewState.value = SetupPasswordViewState(
                isErrorShown = false,
                isLevelShown = true,
                levelProgress = maxOf(5, strengthScore),
                level = passwordStrength.ordinal,
                isLengthCheckShown = lengthCheckPassed,
                isLetterCheckShown = letterCheckPassed,
                isDigitCheckShown = digitCheckPassed,
                isNextStepEnabled = lengthCheckPassed && letterCheckPassed && digitCheckPassed,
                stepNumber = stepNumber,
                stepCount = stepCount
            )
        }
    }
    fun clear() {
        setupPasswordInteractor.clearPin()
    }
}
