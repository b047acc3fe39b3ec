/*
 * Drives an authentication dialog between a fingerprint stage and a password stage. It writes
 * stage changes to viewState and one-off events to viewEvents. On resume, authType is mapped
 * through AuthScreenSwitchMap to an entry path; every mapped case but one ends in requestAuth,
 * which picks fingerprint or password. When the profile stream completes, it either waits for a
 * password from observeUserName or emits SetAuthType directly; checkPassword then calls
 * updateProfile, plus requestCode for one settings type. setAuthType must be called before
 * anything else.
 */
package com.garvetor.dmarketwallet.auth.container

import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.auth2.AuthScreen
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.fingerprint.FingerprintFailure
import com.garvetor.dmarketwallet.fingerprint.FingerprintHelp
import com.garvetor.dmarketwallet.fingerprint.Outcome
import com.garvetor.dmarketwallet.fingerprint.SessionNone
import com.garvetor.dmarketwallet.wallet2.AccountSource
import io.reactivex.disposables.Disposable

class AuthPresenter(private val authInteractor: AccountSource) : BaseViewModel<AuthViewState, AuthContainerEvent>() {

    /**
     * Holds only the profile subscription, apart from the shared disposables, so stopListening,
     * cancelAuth and dismiss can end it without cancelling password checks.
     */
    private var disposable: Disposable? = null
    /**
     * setAuthType must run before cancelAuth, onViewResumed or any subscription callback, or
     * reading this throws UninitializedPropertyAccessException.
     */
    private lateinit var authType: AuthScreen

    /**
     * Fingerprint needs both isEnabled and isAuthorized; if either is false, the password prompt
     * is shown with no delay.
     */
    private fun requestAuth() {
        if (authInteractor.isEnabled() && authInteractor.isAuthorized()){
            viewEvents.value = PasswordAuthResult.instance
            startFingerprintAuth()
        } else {
            viewEvents.value = FingerprintAuthResult.instance
            showPasswordPrompt(false)
        }
    }

    private fun confirmAndAuth(){
        viewEvents.value = FailedAuthResult(R.string.auth_dialog_confirm)
        requestAuth()
    }

    /**
     * viewState is written only when the stage really changes; if viewState has no value yet, no
     * stage is set but the prompt event is still sent.
     */
    private fun showPasswordPrompt(withDelay: Boolean){
        viewState.value?.run {
            if (viewStage != UnlockMethod.PASSWORD.name){
                viewState.value = copyWithStage(UnlockMethod.PASSWORD.name)
            }
        }
        viewEvents.value = PasswordPromptWithDelay(withDelay)
    }

    /**
     * Goes straight to the password prompt after a confirm message, without checking whether
     * fingerprint is enabled.
     */
    private fun promptPasswordConfirm(){
        viewEvents.value = FingerprintAuthResult.instance
        viewEvents.value = FailedAuthResult(R.string.auth_dialog_confirm)
        showPasswordPrompt(false)
    }

    private fun onFingerprintRetry(){
        requestAuth()
    }

    private fun onAuthRetry(){
        requestAuth()
    }

    private fun onConfirmDialog(){
        viewEvents.value = FailedAuthResult(R.string.auth_dialog_confirm)
        requestAuth()
    }

    /**
     * Each call replaces disposable with a new subscription: events go to handleFingerprintResult,
     * an error to handleAuthError, and completion to startAuthFlow.
     */
    private fun startFingerprintAuth() {
        viewState.value?.run {
            if (viewStage != UnlockMethod.FINGERPRINT.name){
                viewState.value = copyWithStage(UnlockMethod.FINGERPRINT.name)
            }
        }
        viewEvents.value = PasswordAuthResult.instance
        disposable = authInteractor.observeProfile()
                .subscribe({ event ->
                    handleFingerprintResult(event)
                }, { error ->
                    handleAuthError(error)
                }, {
                    startAuthFlow()
                })
    }

    private fun disposeAuthSubscription(){
        disposable?.dispose()
    }

    fun stopListening(){
        disposeAuthSubscription()
    }

    fun startListening(){
        startFingerprintAuth()
    }

    /**
     * UNLOCK closes the dialog with finished false; other types fall back to the password prompt.
     */
    fun cancelAuth(){
        if (authType == AuthScreen.UNLOCK){
            viewEvents.value = CloseAuth(false)
        } else {
            showPasswordPrompt(false)
        }
        disposeAuthSubscription()
    }

    /**
     * The entry path runs again on every resume, not just the first.
     */
    override fun onViewResumed() {
       dispatchAuthType()
    }

    fun setAuthType(type: AuthScreen) {
        authType = type
    }

    fun dismiss(){
        disposeAuthSubscription()
        viewEvents.value = CloseAuth(false)
    }

    /**
     * Each value emitted is passed to checkPassword; errors are only printed, and the dialog stays
     * as it is.
     */
    private fun observeAuthPassword() {
        disposables.add(authInteractor.observeUserName()
                .subscribe({ password ->
                    checkPassword(password)
                }, { error ->
                    error.printStackTrace()
                })
        )
    }

    private fun verifyPassword(password: String) {
        disposables.add(authInteractor.requestCode(password)
                .subscribe({
                    viewEvents.value = SetAuthType(authType)
                }, {
                    handleAuthError(it)
                })
        )
    }

    private fun dispatchAuthType(){
        // A value outside 1..7 matches no branch, so nothing happens for that authType.
        when (AuthScreenSwitchMap.ordinalMap[authType.ordinal]){
            1, 2 -> onAuthRetry()
            3, 4 -> onFingerprintRetry()
            5 -> promptPasswordConfirm()
            6 -> onConfirmDialog()
            7 -> confirmAndAuth()
        }
    }

    /**
     * Help and no-match only show an error and leave the subscription running; any other Outcome
     * is ignored.
     */
    private fun handleFingerprintResult(event: Outcome) {
        when (event) {
            is FingerprintHelp -> {
                viewEvents.value = ShowError(msg =  event.message)
            }
            is SessionNone -> {
                viewEvents.value = ShowError(msgRes = R.string.auth_dialog_fingerprint_no_match)
            }
        }
    }

    /**
     * A FingerprintFailure shows its own message and any other error shows a generic string; then
     * UNLOCK closes with finished true, while other types reopen the password prompt with delay.
     */
    private fun handleAuthError(exception: Throwable) {
        when (exception) {
            is FingerprintFailure -> {
                viewEvents.value = ShowError(msg = exception.message)
            }
            else -> {
                exception.printStackTrace()
                viewEvents.value = ShowError(msgRes = R.string.error_error_occurred)
            }
        }
        if (authType == AuthScreen.UNLOCK){
            viewEvents.value = CloseAuth(true)
        } else {
            showPasswordPrompt(true)
        }
    }

    private fun startAuthFlow() {
        // Values 1 to 4 wait for a password; any other value, including no match, emits
        // SetAuthType at once.
        when (AuthScreenSwitchMap.ordinalMapAlt[authType.ordinal]){
            1, 2, 3, 4 -> observeAuthPassword()
            else -> viewEvents.value = SetAuthType(authType)
        }
    }

    private fun submitPassword(password: String) {
        // Only SETTINGS_FINGERPRINT_PASSWORD makes the extra requestCode call before SetAuthType
        // is sent.
        if (authType == AuthScreen.SETTINGS_FINGERPRINT_PASSWORD) {
            verifyPassword(password)
        } else {
            viewEvents.value = SetAuthType(authType)
        }
    }

    private fun showLocked() {
        viewEvents.value = CancelledAuthResult.instance
    }

    /**
     * The first flag is true for the two transaction types and ASSET_PUBLIC_IDENTIFIER, the second
     * only for WALLET_CREATION; any failure sends CancelledAuthResult and drops the error.
     */
    fun checkPassword(password: String) {
        disposables.add(
                authInteractor.updateProfile(password,
                        authType == AuthScreen.TRANSACTION_CURRENCY
                                || authType == AuthScreen.TRANSACTION_ITEMS
                                || authType == AuthScreen.ASSET_PUBLIC_IDENTIFIER,
                        authType == AuthScreen.WALLET_CREATION
                ).subscribe({
                    submitPassword(password)
                }, {
                    showLocked()
                })
        )
    }

}
