/*
 * Backs the password step: it keeps the screen type, builds and updates a PasswordViewState, and
 * runs the password check through AccountSource. A submit chains updateProfile with
 * setNotifications, then emits PasswordScreenTypeEvent on success or sets the error flag on
 * failure. Resuming the view, or a fingerprint request, emits PasswordDialogEvent. setScreenType
 * must run before restoreState or onViewResumed, since both read the lateinit type.
 */
package com.garvetor.dmarketwallet.auth.settings

import android.os.Parcelable
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.auth2.AuthScreen
import com.garvetor.dmarketwallet.auth2.AuthScreen.TRANSACTION_CURRENCY
import com.garvetor.dmarketwallet.auth2.AuthScreen.TRANSACTION_ITEMS
import com.garvetor.dmarketwallet.auth2.AuthScreen.WALLET_CREATION
import com.garvetor.dmarketwallet.wallet2.AccountSource
import io.reactivex.disposables.Disposable

internal class PasswordViewModel(
    private val authenticationInteractor: AccountSource
) : BaseViewModel<PasswordViewState, PasswordEvent>() {

    private lateinit var type: AuthScreen

    override fun onViewResumed() {
        super.onViewResumed()

        // While authentication is still required, showing the view again re-queues the dialog event.
        if (isAuthRequired()) {
            viewEvents.value = PasswordDialogEvent(type)
        }
    }

    /**
     * Without a saved state a fresh one is built. Its first flag is false exactly for the two
     * transaction types and wallet creation, the same types for which noLockLabelResId returns 0.
     */
    override fun restoreState(savedState: Parcelable?) {
        viewState.value = savedState as PasswordViewState?
            ?: PasswordViewState(
                type != TRANSACTION_CURRENCY
                        && type != TRANSACTION_ITEMS
                        && type != WALLET_CREATION,
                noLockLabelResId(type),
                titleResId(type),
                false,
                !authenticationInteractor.isVerified(),
                false,
                isAuthRequired()
            )
    }

    override fun saveState(): Parcelable? = viewState.value

    fun setScreenType(type: AuthScreen) {
        this.type = type
    }

    fun requestFingerprint() {
        viewEvents.value = PasswordDialogEvent(type)
    }

    fun onPasswordSubmit(password: String) {
        // The subscription is kept in disposables rather than dropped.
        disposables.add(authenticate(password))
    }

    fun toggleNoLock() {
        // Does nothing until a state exists.
        viewState.value?.let {
            viewState.value = it.copy(
                noLockChecked = !it.noLockChecked
            )
        }
    }

    fun onPasswordChanged(password: String) {
        val loginEnabled = password.isNotEmpty()
        viewState.value?.let {
            // A new state is written only when an error is showing or the enabled flag flips.
            // Typing a second character after "a" changes nothing, while deleting the last
            // character disables login.
            if (it.errorState || (it.loginEnabled != loginEnabled)) {
                viewState.value = viewState.value?.copy(
                    errorState = false,
                    loginEnabled = loginEnabled
                )
            }
        }
    }

    private fun isAuthRequired(): Boolean {
        // Wallet creation never needs authentication; other types need it only when the account is
        // both authorized and enabled.
        return type != WALLET_CREATION && authenticationInteractor.isAuthorized() && authenticationInteractor.isEnabled()
    }

    private fun authenticate(password: String): Disposable {
        val withdrawal = type == TRANSACTION_CURRENCY || type == TRANSACTION_ITEMS
        // The withdrawal flag is set for both transaction types, and the third flag only for
        // wallet creation. setNotifications runs only after updateProfile completes, and it gets
        // true when the no-lock box is unchecked; with no state, the default of true turns
        // notifications off.
        return authenticationInteractor.updateProfile(
            password,
            withdrawal,
            type == WALLET_CREATION
        )
            .andThen(authenticationInteractor.setNotifications(
                !(viewState.value?.noLockChecked ?: true)
            ))
            .subscribe(
                {
                    // postValue queues the event for the main thread; the fragment then passes
                    // this same type to its parent's openScreen.
                    viewEvents.postValue(PasswordScreenTypeEvent(type))
                },
                {
                    // Failure sets the error flag, which the next password edit clears.
                    viewState.value?.let { state ->
                        viewState.value = state.copy(
                            errorState = true
                        )
                    }
                }
            )
    }

    companion object PasswordViewModelResources {

        /**
         * Any AuthScreen value other than these five throws UnsupportedOperationException, so
         * building a fresh state fails for it.
         */
        private fun titleResId(type: AuthScreen) =
            when (type) {
                AuthScreen.WALLET_CREATION -> R.string.password_login
                AuthScreen.LOGIN -> R.string.password_login
                AuthScreen.UNLOCK -> R.string.password_unlock
                AuthScreen.TRANSACTION_CURRENCY -> R.string.password_ok
                AuthScreen.TRANSACTION_ITEMS -> R.string.password_ok
                else -> throw UnsupportedOperationException()
            }

        private fun noLockLabelResId(type: AuthScreen) =
            when (type) {
                // 0 is returned for the types whose first fresh-state flag is false.
                AuthScreen.WALLET_CREATION -> 0
                AuthScreen.LOGIN -> R.string.password_no_lock_login
                AuthScreen.UNLOCK -> R.string.password_no_lock_unlock
                AuthScreen.TRANSACTION_CURRENCY -> 0
                AuthScreen.TRANSACTION_ITEMS -> 0
                else -> throw UnsupportedOperationException()
            }
    }
}
