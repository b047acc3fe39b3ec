/*
 * Turns screen callbacks into navigation events posted on the inherited viewEvents stream, where
 * whoever observes it reacts to them. Most forward moves wrap a ScreenId in
 * ShowSetupWalletsScreenEvent, sometimes with a Bundle of arguments or a popToScreen target, while
 * authentication screens go through ShowAuthenticationEvent or AuthenticationScreen. Many exit
 * callbacks simply post SettingsEvent, and several callbacks are empty. The class holds no fields
 * of its own, so each call picks its event from its arguments alone, and events arrive in the
 * order the calls are made.
 */
package com.garvetor.dmarketwallet.authentication

import android.os.Bundle
import androidx.core.os.bundleOf
import com.garvetor.dmarketwallet.wallet.WalletType
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.agreement.LegalDocument
import com.garvetor.dmarketwallet.asyncaction.WalletConfirmationType
import com.garvetor.dmarketwallet.auth2.AuthScreen
import com.garvetor.dmarketwallet.settings2.SettingsPage

class WalletState : BaseViewModel<EmptyWalletsCallback, AuthenticationState>() {

    fun showChangePasswordProgress(confirmPasswordViewId: String) {
        viewEvents.post(ShowSetupWalletsScreenEvent(ScreenId.CHANGE_PASSWORD_PROGRESS))
    }

    /**
     * Advances the two-step phrase check by the caller's screen name: "PHRASE_CONFIRMATION" leads
     * to PHRASE_CONFIRMATION_2, and "PHRASE_CONFIRMATION_2" ends it with
     * ShowAuthenticationEvent(WALLET_CREATION). Another constant such as "PHRASE" reaches the else
     * branch and throws, and a string naming no constant already makes valueOf throw
     * IllegalArgumentException.
     */
    fun onConfirmPhrase(confirmPhraseViewId: String) {
        val id = ScreenId.valueOf(confirmPhraseViewId)
        when (id) {
            ScreenId.PHRASE_CONFIRMATION -> {
                viewEvents.post(ShowSetupWalletsScreenEvent(ScreenId.PHRASE_CONFIRMATION_2))
            }
            ScreenId.PHRASE_CONFIRMATION_2 -> {
                viewEvents.post(ShowAuthenticationEvent(AuthScreen.WALLET_CREATION))
            }
            else -> throw IllegalArgumentException("Unknown confirm phrase screen ID")
        }
    }

    /**
     * Back, cancel and retry all post the same SettingsEvent, whichever screen is showing.
     */
    fun onBackPressed() {
        viewEvents.post(SettingsEvent.INSTANCE)
    }

    /**
     * Only the exact name "CHANGE_PASSWORD_CURRENT" passes; the setup screen is then requested
     * with popToScreen SETTINGS, while data stays null and addToBackStack keeps its default true.
     */
    fun onCurrentPasswordConfirmed(currentPasswordViewId: String) {
        if (currentPasswordViewId != ScreenId.CHANGE_PASSWORD_CURRENT.name) {
            throw IllegalArgumentException("Unknown current password screen ID")
        }
        viewEvents.post(
            ShowSetupWalletsScreenEvent(
                screen = ScreenId.CHANGE_PASSWORD_SETUP,
                popToScreen = ScreenId.SETTINGS
            )
        )
    }

    fun onCancel() {
        viewEvents.post(SettingsEvent.INSTANCE)
    }

    fun onRetry() {
        viewEvents.post(SettingsEvent.INSTANCE)
    }

    fun showPhraseConfirmation() {
        viewEvents.post(ShowSetupWalletsScreenEvent(ScreenId.PHRASE_CONFIRMATION))
    }

    fun showPhrase() {
        viewEvents.post(ShowSetupWalletsScreenEvent(ScreenId.PHRASE))
    }

    /**
     * Default only navigates when the matched value carries both an address and a mnemonic;
     * otherwise, as for any type besides Default and Derivation, nothing is posted.
     */
    fun onWalletTypeSelected(type: WalletType) {
        when (type) {
            WalletType.Default -> {
                if (type.address != null && type.mnemonic != null) {
                    viewEvents.post(ShowAuthenticationEvent(AuthScreen.WALLET_CREATION))
                }
            }
            WalletType.Derivation -> {
                viewEvents.post(ShowSetupWalletsScreenEvent(ScreenId.WALLET_DERIVATION))
            }
            else -> {
            }
        }
    }

    /**
     * Moves the password change from CHANGE_PASSWORD_SETUP, reached through
     * onCurrentPasswordConfirmed, on to CHANGE_PASSWORD_CONFIRM.
     */
    fun onSetupPasswordConfirmed(setupPasswordViewId: String) {
        viewEvents.post(ShowSetupWalletsScreenEvent(ScreenId.CHANGE_PASSWORD_CONFIRM))
    }

    fun showWalletCreation() {
        viewEvents.post(ShowAuthenticationEvent(AuthScreen.WALLET_CREATION))
    }

    /**
     * Default supplies its own word count, so it goes straight to DETERMINATE_RESTORE_PHRASE with
     * the first entry of words as "words_count"; Derivation only passes "wallet_name" to
     * WALLETS_WORDS. first() throws NoSuchElementException if words is empty.
     */
    fun onRestorePhraseRequested(type: WalletType) {
        when (type) {
            WalletType.Default -> {
                viewEvents.post(
                    ShowSetupWalletsScreenEvent(
                        ScreenId.DETERMINATE_RESTORE_PHRASE,
                        bundleOf(
                            "words_count" to type.words.first(),
                            "wallet_name" to type.name
                        )
                    )
                )
            }
            WalletType.Derivation -> {
                viewEvents.post(
                    ShowSetupWalletsScreenEvent(
                        ScreenId.WALLETS_WORDS,
                        bundleOf("wallet_name" to type.name)
                    )
                )
            }
            else -> {
            }
        }
    }

    /**
     * Uses the same bundle keys as onRestorePhraseRequested, but takes the word count from the
     * caller instead of from the wallet type.
     */
    fun showRestorePhrase(walletType: WalletType, wordsCount: Int) {
        viewEvents.post(
            ShowSetupWalletsScreenEvent(
                ScreenId.RESTORE_PHRASE,
                bundleOf(
                    "wallet_name" to walletType.name,
                    "words_count" to wordsCount
                )
            )
        )
    }

    fun showPhraseIntroduction() {
        viewEvents.post(ShowSetupWalletsScreenEvent(ScreenId.PHRASE_INTRODUCTION))
    }

    fun showWalletType() {
        viewEvents.post(ShowSetupWalletsScreenEvent(ScreenId.WALLET_TYPE))
    }

    /**
     * Handles just two values: SETTINGS_FINGERPRINT_PASSWORD is forwarded as an
     * AuthenticationScreen event, and WALLET_CREATION maps onto the WALLET_CREATION setup screen;
     * every other value is dropped.
     */
    fun showAuthentication(authenticationScreenType: AuthScreen) {
        when (authenticationScreenType) {
            AuthScreen.SETTINGS_FINGERPRINT_PASSWORD ->
                viewEvents.post(
                    AuthenticationScreen(authenticationScreenType)
                )
            AuthScreen.WALLET_CREATION -> {
                viewEvents.post(
                    ShowSetupWalletsScreenEvent(ScreenId.WALLET_CREATION)
                )
            }
            else -> Unit
        }
    }

    fun onNoOp() { /** no action is required */
    }

    fun showChangePasswordCurrent() {
        viewEvents.post(
            ShowSetupWalletsScreenEvent(
                ScreenId.CHANGE_PASSWORD_CURRENT
            )
        )
    }

    fun showFingerprintPasswordSettings() {
        viewEvents.post(ShowAuthenticationEvent(AuthScreen.SETTINGS_FINGERPRINT_PASSWORD))
    }

    fun showLanguageSettings() {
        viewEvents.post(ShowSetupWalletsScreenEvent(ScreenId.LANGUAGE_SETTINGS))
    }

    fun showPrivacyPolicy() {
        viewEvents.post(ShowSetupWalletsScreenEvent(ScreenId.PRIVACY_POLICY))
    }

    fun showResetApplication() {
        viewEvents.post(ShowSetupWalletsScreenEvent(ScreenId.RESET_APPLICATION))
    }

    fun onTermsShown() {
        /** no action */
    }

    fun showTerms() {
        viewEvents.post(ShowSetupWalletsScreenEvent(ScreenId.TERMS))
    }

    fun onSetupDone() {
        /** no action */
    }

    fun showAddWallet() {
        viewEvents.post(
            ShowSetupWalletsScreenEvent(
                ScreenId.ADD_WALLET
            )
        )
    }

    fun showSettings() {
        viewEvents.post(ShowSetupWalletsScreenEvent(ScreenId.SETTINGS))
    }

    /**
     * RESET_APPLICATION, DELETE_WALLET and SAVE_PHRASE raise the same alert, so onDialogResult
     * answers each of them with SettingsEvent; other types post nothing.
     */
    fun showAsyncAction(asyncActionScreenType: WalletConfirmationType) {
        when (asyncActionScreenType) {
            WalletConfirmationType.RESET_APPLICATION -> {
                viewEvents.post(ShowErrorAlertEvent(4444))
            }
            WalletConfirmationType.DELETE_WALLET, WalletConfirmationType.SAVE_PHRASE -> {
                viewEvents.post(ShowErrorAlertEvent(4444))
            }
            else -> {
            }
        }
    }

    /**
     * Each supported type gets its own event here; DELETE_WALLET posts two in sequence, the
     * SETTINGS screen first and then WalletsMenuEvent, and other types post nothing.
     */
    fun showAsyncActionWithAsset(asyncActionScreenType: WalletConfirmationType, assetName: String?) {
        when (asyncActionScreenType) {
            WalletConfirmationType.RESET_APPLICATION -> {
                viewEvents.post(ResetApplicationEvent.INSTANCE)
            }
            WalletConfirmationType.DELETE_WALLET -> {
                viewEvents.post(ShowSetupWalletsScreenEvent(ScreenId.SETTINGS))
                viewEvents.post(WalletsMenuEvent.INSTANCE)
            }
            WalletConfirmationType.SAVE_PHRASE -> {
                viewEvents.post(PhraseEvent.INSTANCE)
            }
            else -> {
            }
        }
    }

    fun onWalletsMenuOpened() {
        /** no action */
    }

    fun showResetApplicationProgress() {
        viewEvents.post(
            ShowSetupWalletsScreenEvent(
                ScreenId.RESET_APPLICATION_PROGRESS
            )
        )
    }

    fun onWalletDerivationDone() {
        /** no action */
    }

    /**
     * Any button on that alert leads back to settings; results for other request ids post nothing.
     */
    fun onDialogResult(requestId: Int, buttonId: Int, editValue: String?, data: Bundle?) {
        // 4444 is the request id of the alert posted by showAsyncAction
        if (requestId == 4444) {
            viewEvents.post(SettingsEvent.INSTANCE)
        }
    }

    fun onDialogClosed() {
        /** no action is req*/
    }

    /**
     * This handler and each one after it up to onNext post SettingsEvent.INSTANCE whatever their
     * arguments.
     */
    fun onDismissed() {
        viewEvents.post(SettingsEvent.INSTANCE)
    }

    fun onAgreementAccepted(agreementType: LegalDocument) {
        viewEvents.post(SettingsEvent.INSTANCE)
    }

    fun onConfirmPasswordAccepted(confirmPasswordViewId: String) {
        viewEvents.post(SettingsEvent.INSTANCE)
    }

    fun onConfirmPhraseAccepted(confirmPhraseViewId: String) {
        viewEvents.post(SettingsEvent.INSTANCE)
    }

    fun onCurrentPasswordAccepted(currentPasswordViewId: String) {
        viewEvents.post(SettingsEvent.INSTANCE)
    }

    fun onClose() {
        viewEvents.post(SettingsEvent.INSTANCE)
    }

    fun onSettingsScreenSelected(settingsScreenType: SettingsPage) {
        viewEvents.post(SettingsEvent.INSTANCE)
    }

    fun onSetupPasswordAccepted(setupPasswordViewId: String) {
        viewEvents.post(SettingsEvent.INSTANCE)
    }

    fun onFinish() {
        viewEvents.post(SettingsEvent.INSTANCE)
    }

    fun onDone() {
        viewEvents.post(SettingsEvent.INSTANCE)
    }

    fun onNext() {
        viewEvents.post(SettingsEvent.INSTANCE)
    }

    /**
     * The only handler in this class that posts ChangePasswordEvent.
     */
    fun showBack() {
        viewEvents.post(ChangePasswordEvent.INSTANCE)
    }



}
