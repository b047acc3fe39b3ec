/*
 * Drives a password-confirmed reset screen whose texts and backup-phrase button depend on a
 * DepositTarget. setResetType must be called before anything else, because every state is a lazy
 * value that reads the lateinit type and keeps what it computed on first access; it then publishes
 * the initial state. Password input switches between a disabled and an enabled reset button.
 * resetWallet subscribes to revokeToken, shows the progress state, and then emits an event chosen
 * by type on success, or the error state or DepositDoneState on failure. saveState and
 * restoreState carry the current state across recreation as a Parcelable.
 */
package com.garvetor.dmarketwallet.resetwallet

import android.os.Parcelable
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.password.WalletException
import com.garvetor.dmarketwallet.wallet2.TokenRevoker
import io.reactivex.disposables.Disposable
import org.spongycastle.crypto.InvalidCipherTextException

class ResetWalletPresenter(
    private val resetWalletInteractor: TokenRevoker
) : BaseViewModel<ResetWalletViewState, ResetWalletEvent>() {

    /**
     * Set only by setResetType and read by the lazy states and by the success handler; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var type: DepositTarget

    /**
     * Computed once on first access, so a later setResetType with another target still publishes
     * the strings of the first target.
     */
    private val initialState by lazy {
        ResetWalletViewState(
            titleResourceId(type),
            noticeResourceId(type),
            resetButtonResourceId(type),
            false,
            false,
            isBackupPhraseButtonVisible(type)
        )
    }

    /**
     * Differs from initialState only in enabling the reset button.
     */
    private val enteredState by lazy {
        ResetWalletViewState(
            titleResourceId(type),
            noticeResourceId(type),
            resetButtonResourceId(type),
            false,
            true,
            isBackupPhraseButtonVisible(type)
        )
    }

    private val progressState by lazy {
        ResetWalletViewState(
            titleResourceId(type),
            noticeResourceId(type),
            resetButtonResourceId(type),
            false,
            false,
            isBackupPhraseButtonVisible(type)
        )
    }

    /**
     * Shows the error and leaves the reset button enabled.
     */
    private val errorState by lazy {
        ResetWalletViewState(
            titleResourceId(type),
            noticeResourceId(type),
            resetButtonResourceId(type),
            true,
            true,
            isBackupPhraseButtonVisible(type)
        )
    }

    fun setResetType(resetType: DepositTarget) {
        type = resetType
        viewState.value = initialState
    }

    fun onNoticeClicked() {
        viewEvents.value = DepositWalletState.INSTANCE
    }

    fun onBackupClicked() {
        viewEvents.value = DepositApplicationState.INSTANCE
    }

    fun validatePassword(password: String) {
        // For example, "" gives initialState with the button disabled, while "a" gives
        // enteredState with it enabled.
        viewState.value = if (password.isEmpty()) initialState else enteredState
    }

    fun resetWallet(password: String) {
        // The subscription goes into the shared disposables container rather than being dropped.
        disposables.add(createResetSubscription(password))
    }

    private fun createResetSubscription(password: String): Disposable {
        // doOnSubscribe publishes the progress state before revokeToken emits.
        return resetWalletInteractor.revokeToken(password)
            .doOnSubscribe { viewState.value = progressState }
            .subscribe({
                viewEvents.value =
                        when (type) {
                            DepositTarget.WALLET -> DepositSecondState.INSTANCE
                            DepositTarget.APPLICATION -> DepositFirstState.INSTANCE
                        }
            }, {
                // Only these two exception types count as a password error. Any other failure
                // emits DepositDoneState and returns to the enabled state.
                if (it is WalletException || it is InvalidCipherTextException) viewState.value = errorState
                else {
                    viewEvents.value = DepositDoneState.INSTANCE
                    viewState.value = enteredState
                }
            })
    }

    override fun restoreState(savedState: Parcelable?) {
        // Null or any other Parcelable type is ignored, which keeps the current state.
        if (savedState != null && savedState is ResetWalletViewState) viewState.value = savedState
    }

    /**
     * Returns whatever state was last published, which may be null if none was set yet.
     */
    override fun saveState(): Parcelable? = viewState.value

    /**
     * Each helper maps the target to one resource or flag. Only WALLET shows the backup-phrase
     * button.
     */
    companion object ResetWalletPresenterCompanion {
        private fun titleResourceId(resetType: DepositTarget) =
            when (resetType) {
                DepositTarget.WALLET -> R.string.reset_wallet_action_bar_title_wallet
                DepositTarget.APPLICATION -> R.string.reset_wallet_action_bar_title_application
            }

        private fun noticeResourceId(resetType: DepositTarget) =
            when (resetType) {
                DepositTarget.WALLET -> R.string.reset_wallet_notice_wallet
                DepositTarget.APPLICATION -> R.string.reset_wallet_notice_application
            }

        private fun resetButtonResourceId(resetType: DepositTarget) =
            when (resetType) {
                DepositTarget.WALLET -> R.string.reset_wallet_reset_button_wallet
                DepositTarget.APPLICATION -> R.string.reset_wallet_reset_button_application
            }

        private fun isBackupPhraseButtonVisible(resetType: DepositTarget) =
            when (resetType) {
                DepositTarget.WALLET -> true
                DepositTarget.APPLICATION -> false
            }
    }
}
