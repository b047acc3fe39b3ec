/*
 * Drives the wallet setup flow by turning user actions into setup events posted on viewEvents,
 * sending analytics before most of them. Most step methods parse a SetupStep name from a view id,
 * pick an analytics event, and post a ScreenNavigation to the next step. The create path runs
 * CONFIRM_TERMS_CREATE → SETUP_PASSWORD_CREATE → CONFIRM_PASSWORD_CREATE → PHRASE_INTRODUCTION.
 * The restore path runs CONFIRM_TERMS_RESTORE → WALLET_TYPE. Results from setupInteractor become
 * an UpdatePromptEvent that onUpdateDialogResult later answers through the same request id and
 * bundle key. The only saved state is a first-launch flag, so restoreState opens WALLET_SETUP only
 * on a fresh start.
 */
package com.garvetor.dmarketwallet.ui.activity.setup

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.garvetor.dmarketwallet.analytics.ActivityHandler
import com.garvetor.dmarketwallet.analytics.AnalyticsEvent
import com.garvetor.dmarketwallet.wallet.WalletType
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.base.BaseViewModelState
import com.garvetor.dmarketwallet.base.ViewState
import com.garvetor.dmarketwallet.agreement.LegalDocument
import com.garvetor.dmarketwallet.asyncaction.WalletConfirmationType
import com.garvetor.dmarketwallet.wallet2.ErrorSource

class SetupViewModel(
    private val setupInteractor: ErrorSource,
    private val analytics: ActivityHandler,
) : BaseViewModel<ViewState, SetupEvent>() {

    /**
     * Subscribes once when the view model is built, and keeps the subscription in disposables.
     */
    init {
        // Each result carries the prompt flag and the update URL for the dialog
        disposables.add(setupInteractor.observeResult()
            .subscribe {
                // Request id 1000 must match the check in onUpdateDialogResult, which reads the
                // URL back under the same key. it!! throws if the interactor emits null.
                viewEvents.post(
                    UpdatePromptEvent(
                        1000,
                        it!!.first,
                        bundleOf("application_update_url" to it.second)
                    )
                )

            })
    }

    /**
     * Posts the same WalletCreateStep event as the dismiss methods.
     */
    fun closeSetup() {
        viewEvents.post(WalletCreateStep.INSTANCE)
    }

    fun confirmPassword(confirmPasswordViewId: String) {
        val screen = SetupStep.valueOf(confirmPasswordViewId)
        // SetupStep.valueOf throws IllegalArgumentException for a name that is not a SetupStep.
        // The else branch throws for a real step outside this set, so nothing is dispatched or
        // posted for a bad id. Example: "CONFIRM_PASSWORD_CREATE" yields clickConfirmPassCreate,
        // then PHRASE_INTRODUCTION. Both restore ids lead to WALLET_CREATION.
        val event = when (screen) {
            SetupStep.CONFIRM_PASSWORD_CREATE -> AnalyticsEvent.clickConfirmPassCreate
            SetupStep.CONFIRM_PASSWORD_RESTORE,
            SetupStep.DETERMINATE_CONFIRM_PASSWORD_RESTORE -> AnalyticsEvent.clickConfirmPassRestore
            else -> throw IllegalArgumentException("Unknown confirm password screen ID")
        }
        analytics.dispatch(event)
        // This when covers the same steps as the one above, so its else branch is reached only if
        // the two lists diverge.
        val nextScreen = when (screen) {
            SetupStep.CONFIRM_PASSWORD_CREATE -> SetupStep.PHRASE_INTRODUCTION
            SetupStep.CONFIRM_PASSWORD_RESTORE,
            SetupStep.DETERMINATE_CONFIRM_PASSWORD_RESTORE -> SetupStep.WALLET_CREATION
            else -> throw IllegalArgumentException("Unknown confirm password screen ID")
        }
        viewEvents.post(ScreenNavigation(nextScreen))
    }

    /**
     * Follows openPhrase: PHRASE leads on to PHRASE_CONFIRMATION, which confirmPhrase then
     * advances.
     */
    fun openPhraseConfirmation() {
        analytics.dispatch(AnalyticsEvent.clickNextPhraseCreate2)
        viewEvents.post(ScreenNavigation(SetupStep.PHRASE_CONFIRMATION))
    }

    /**
     * Reached from the phrase introduction step. The destination is PHRASE.
     */
    fun openPhrase() {
        analytics.dispatch(AnalyticsEvent.clickIUnderstandPhrase)
        viewEvents.post(ScreenNavigation(SetupStep.PHRASE))
    }

    fun setupPassword(setupPasswordViewId: String) {
        val screen = SetupStep.valueOf(setupPasswordViewId)
        // Each of the three password steps keeps its own branch. The determinate restore step maps
        // to DETERMINATE_CONFIRM_PASSWORD_RESTORE, which confirmPassword then sends to
        // WALLET_CREATION.
        val event = when (screen) {
            SetupStep.SETUP_PASSWORD_CREATE -> AnalyticsEvent.clickSetPassCreate
            SetupStep.SETUP_PASSWORD_RESTORE,
            SetupStep.DETERMINATE_SETUP_PASSWORD_RESTORE -> AnalyticsEvent.clickSetPassRestore
            else -> throw IllegalArgumentException("Unknown setup password screen ID")
        }
        analytics.dispatch(event)
        val nextScreen = when (screen) {
            SetupStep.SETUP_PASSWORD_CREATE -> SetupStep.CONFIRM_PASSWORD_CREATE
            SetupStep.SETUP_PASSWORD_RESTORE -> SetupStep.CONFIRM_PASSWORD_RESTORE
            SetupStep.DETERMINATE_SETUP_PASSWORD_RESTORE -> SetupStep.DETERMINATE_CONFIRM_PASSWORD_RESTORE
            else -> throw IllegalArgumentException("Unknown setup password screen ID")
        }
        viewEvents.post(ScreenNavigation(nextScreen))
    }

    fun onUpdateDialogResult(requestId: Int, buttonId: Int, editValue: String?, data: Bundle?) {
        // Acts only on request 1000 from the init subscription and button 100. A missing bundle or
        // URL posts nothing.
        if (requestId == 1000 && buttonId == 100 && data != null) {
            val applicationUrl = data.getString("application_update_url")
            if (applicationUrl != null) {
                viewEvents.post(OpenUrlEvent(applicationUrl))
            }
        }
    }

    /**
     * This and the other dismiss methods below, together with dismissPrompt, post the same
     * WalletCreateStep event whatever their argument.
     */
    fun dismissAgreement(agreementType: LegalDocument) {
        viewEvents.post(WalletCreateStep.INSTANCE)
    }

    fun dismissConfirmPassword(confirmPasswordViewId: String) {
        viewEvents.post(WalletCreateStep.INSTANCE)
    }

    fun dismissConfirmTerms(confirmTermsViewId: String) {
        viewEvents.post(WalletCreateStep.INSTANCE)
    }

    fun dismissWalletSetup() {
        viewEvents.post(WalletCreateStep.INSTANCE)
    }

    fun dismissPhraseScreen() {
        viewEvents.post(WalletCreateStep.INSTANCE)
    }

    fun dismissConfirmPhrase(confirmPhraseViewId: String) {
        viewEvents.post(WalletCreateStep.INSTANCE)
    }

    fun dismissRestore() {
        viewEvents.post(WalletCreateStep.INSTANCE)
    }

    fun dismissWallet() {
        viewEvents.post(WalletCreateStep.INSTANCE)
    }

    fun dismissSetupPassword(setupPasswordViewId: String) {
        viewEvents.post(WalletCreateStep.INSTANCE)
    }

    fun dismissSetup() {
        viewEvents.post(WalletCreateStep.INSTANCE)
    }

    fun dismissAll() {
        viewEvents.post(WalletCreateStep.INSTANCE)
    }

    fun confirmTermsCreate(confirmTermsViewId: String) {
        val screen = SetupStep.valueOf(confirmTermsViewId)
        // Same parse-and-check pattern as confirmPassword. Create goes on to
        // SETUP_PASSWORD_CREATE; restore goes to WALLET_TYPE, where selectWalletType continues.
        val event = when (screen) {
            SetupStep.CONFIRM_TERMS_CREATE -> AnalyticsEvent.clickConfirmCreate
            SetupStep.CONFIRM_TERMS_RESTORE -> AnalyticsEvent.clickConfirmRestore
            else -> throw IllegalArgumentException("Unknown confirm terms screen ID")
        }
        analytics.dispatch(event)
        val nextScreen = when (screen) {
            SetupStep.CONFIRM_TERMS_CREATE -> SetupStep.SETUP_PASSWORD_CREATE
            SetupStep.CONFIRM_TERMS_RESTORE -> SetupStep.WALLET_TYPE
            else -> throw IllegalArgumentException("Unknown confirm terms screen ID")
        }
        viewEvents.post(ScreenNavigation(nextScreen))
    }

    fun confirmTermsPolicy(confirmTermsViewId: String) {
        val screen = SetupStep.valueOf(confirmTermsViewId)
        // The analytics event depends on the create or restore variant, but both variants open
        // POLICY.
        val event = when (screen) {
            SetupStep.CONFIRM_TERMS_CREATE -> AnalyticsEvent.clickViewPolicyCreate
            SetupStep.CONFIRM_TERMS_RESTORE -> AnalyticsEvent.clickViewPolicyRestore
            else -> throw IllegalArgumentException("Unknown confirm terms screen ID")
        }
        analytics.dispatch(event)
        viewEvents.post(ScreenNavigation(SetupStep.POLICY))
    }

    fun openTermsScreen(confirmTermsViewId: String) {
        val screen = SetupStep.valueOf(confirmTermsViewId)
        // The analytics event differs per variant, but both variants open TERMS.
        val event = when (screen) {
            SetupStep.CONFIRM_TERMS_CREATE -> AnalyticsEvent.clickViewTermsCreate
            SetupStep.CONFIRM_TERMS_RESTORE -> AnalyticsEvent.clickViewTermsRestore
            else -> throw IllegalArgumentException("Unknown confirm terms screen ID")
        }
        analytics.dispatch(event)
        viewEvents.post(ScreenNavigation(SetupStep.TERMS))
    }

    fun confirmPhrase(confirmPhraseViewId: String) {
        val screen = SetupStep.valueOf(confirmPhraseViewId)
        // Phrase confirmation has two stages: PHRASE_CONFIRMATION → PHRASE_CONFIRMATION_2 →
        // WALLET_CREATION.
        val event = when (screen) {
            SetupStep.PHRASE_CONFIRMATION -> AnalyticsEvent.clickBackupVerify1
            SetupStep.PHRASE_CONFIRMATION_2 -> AnalyticsEvent.clickBackupVerify2
            else -> throw IllegalArgumentException("Unknown confirm phrase screen ID")
        }
        analytics.dispatch(event)
        val nextScreen = when (screen) {
            SetupStep.PHRASE_CONFIRMATION -> SetupStep.PHRASE_CONFIRMATION_2
            SetupStep.PHRASE_CONFIRMATION_2 -> SetupStep.WALLET_CREATION
            else -> throw IllegalArgumentException("Unknown confirm phrase screen ID")
        }
        viewEvents.post(ScreenNavigation(nextScreen))
    }

    fun selectWalletType(walletType: WalletType) {
        analytics.dispatch(AnalyticsEvent.clickCreateWallet)
        // This when has no else branch, so the compiler requires these two cases to cover
        // WalletType. DETERMINATE enters the password steps handled by setupPassword.
        val step = when (walletType) {
            WalletType.DETERMINATE -> SetupStep.DETERMINATE_SETUP_PASSWORD_RESTORE
            WalletType.DERIVATION -> SetupStep.WALLET_DERIVATION
        }
        viewEvents.post(ScreenNavigation(step))
    }

    fun dismissPrompt() {
        viewEvents.post(WalletCreateStep.INSTANCE)
    }

    fun openPasswordRestore() {
        // Enters the restore password step, which setupPassword maps to CONFIRM_PASSWORD_RESTORE.
        viewEvents.post(ScreenNavigation(SetupStep.SETUP_PASSWORD_RESTORE))
    }

    fun restoreWallet(type: WalletType) {
        // The DETERMINATE branch sends the word count and wallet name. If type.words were [12,
        // 24], words_count would be 12.
        when (type) {
            // first() throws if type.words is empty. The first entry becomes the phrase word
            // count.
            WalletType.DETERMINATE ->
                viewEvents.post(
                    ScreenNavigation(
                        SetupStep.DETERMINATE_RESTORE_PHRASE,
                        bundleOf(
                            "words_count" to type.words.first(),
                            "wallet_name" to type.name
                        )
                    )
                )

            // The DERIVATION branch sends only wallet_name, and WALLETS_WORDS receives no word
            // count.
            WalletType.DERIVATION ->
                viewEvents.post(
                    ScreenNavigation(
                        SetupStep.WALLETS_WORDS,
                        bundleOf("wallet_name" to type.name)
                    )
                )
        }
    }

    /**
     * Uses the same wallet_name and words_count keys as restoreWallet, but the count comes from
     * the caller instead of type.words.
     */
    fun openRestorePhrase(walletType: WalletType, wordsCount: Int) {
        viewEvents.post(
            ScreenNavigation(
                SetupStep.RESTORE_PHRASE,
                bundleOf(
                    "wallet_name" to walletType.name,
                    "words_count" to wordsCount
                )
            )
        )
    }

    /**
     * The asset goes in under asset_item, and both the send and receive flags are false.
     */
    fun showNftItem(item: Parcelable) {
        viewEvents.post(
            ScreenNavigation(
                SetupStep.ITEM_INFORMATION_NFT,
                bundleOf(
                    "asset_item" to item,
                    "has_send_button" to false,
                    "has_receive_button" to false
                )
            )
        )
    }

    fun showAsyncActionScreen(asyncActionScreenType: WalletConfirmationType) {
        // Posts WalletRestoreStep for every confirmation type.
        viewEvents.post(WalletRestoreStep.INSTANCE)
    }

    fun dismissAsyncAction(asyncActionScreenType: WalletConfirmationType) {
        // Answers showAsyncActionScreen with WalletSetupStep, not with the WalletCreateStep that
        // the other dismiss methods use.
        viewEvents.post(WalletSetupStep.INSTANCE)
    }

    fun startWalletCreation() {
        // The analytics event is sent before navigation, which opens the create variant of the
        // terms step.
        analytics.dispatch(AnalyticsEvent.clickStartCreateWallet)
        viewEvents.post(ScreenNavigation(SetupStep.CONFIRM_TERMS_CREATE))
    }

    fun openNftItems() {
        // Posts navigation only; this method sends no analytics event.
        viewEvents.post(ScreenNavigation(SetupStep.NFT_ITEMS))
    }

    fun startWalletRestore() {
        // The restore counterpart of startWalletCreation: it opens the terms step in its restore
        // variant.
        analytics.dispatch(AnalyticsEvent.clickRestoreWallet)
        viewEvents.post(ScreenNavigation(SetupStep.CONFIRM_TERMS_RESTORE))
    }

    /**
     * Clears the interactor's error each time the view shows again.
     */
    override fun onViewResumed() {
        setupInteractor.clearError()
    }

    override fun restoreState(savedState: Parcelable?) {
        // Only the first launch opens the initial setup screen
        if (savedState == null || (savedState as BaseViewModelState).isFirstLaunch) {
            viewEvents.post(ScreenNavigation(SetupStep.WALLET_SETUP))
        }
    }

    override fun saveState(): Parcelable {
        // Always saves false, so any state restored from here skips the initial navigation.
        return BaseViewModelState(
            isFirstLaunch = false
        )
    }
}
