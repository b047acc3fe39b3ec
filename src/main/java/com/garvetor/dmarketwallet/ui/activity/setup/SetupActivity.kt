/*
 * Runs the wallet setup flow in a single fragment container, and implements many fragment callback
 * interfaces by forwarding each callback straight to a SetupViewModel method. The view model
 * answers with SetupEvent objects that arrive in onViewEvent. These either swap in the fragment
 * for a SetupStep, show an update prompt, open a URL, pop one screen, or leave for the launcher or
 * main activity. Every screen fragment is tagged with its SetupStep name. showScreen uses that tag
 * to skip a screen already present, and getAnalyticsScreen uses it to map a fragment back to its
 * step's config. View state is ignored, so navigation is driven by events alone.
 */
package com.garvetor.dmarketwallet.ui.activity.setup

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.analytics.AnalyticsScreen
import com.garvetor.dmarketwallet.wallet.WalletType
import com.garvetor.dmarketwallet.base.BaseActivity
import com.garvetor.dmarketwallet.base.ViewState
import com.garvetor.dmarketwallet.callback.showUpdatePrompt
import com.garvetor.dmarketwallet.agreement.AgreementFragment
import com.garvetor.dmarketwallet.agreement.LegalDocument
import com.garvetor.dmarketwallet.agreement.LegalRouter
import com.garvetor.dmarketwallet.alert.DialogView
import com.garvetor.dmarketwallet.asyncaction.AsyncActionFragment
import com.garvetor.dmarketwallet.asyncaction.WalletConfirmView
import com.garvetor.dmarketwallet.asyncaction.WalletConfirmationType
import com.garvetor.dmarketwallet.confirmpassword.ConfirmPasswordFragment
import com.garvetor.dmarketwallet.confirmpassword.ReceiveView
import com.garvetor.dmarketwallet.confirmphrase.BalanceView
import com.garvetor.dmarketwallet.confirmphrase.ConfirmPhraseFragment
import com.garvetor.dmarketwallet.ui.fragment.confirmterms.ConfirmTermsFragment
import com.garvetor.dmarketwallet.ui.fragment.confirmterms.ConfirmTermsView
import com.garvetor.dmarketwallet.wallet.derivation.DerivationFragment
import com.garvetor.dmarketwallet.wallet.derivation.DerivationRouter
import com.garvetor.dmarketwallet.iteminformation.ItemInformationFragment
import com.garvetor.dmarketwallet.iteminformation.WalletItemsView as ItemInformationView
import com.garvetor.dmarketwallet.nft.items.NftItemsFragment
import com.garvetor.dmarketwallet.nft.items.ProfileView
import com.garvetor.dmarketwallet.phrase.PhraseFragment
import com.garvetor.dmarketwallet.phrase.SettingsView
import com.garvetor.dmarketwallet.phraseintroduction.LoginView
import com.garvetor.dmarketwallet.phraseintroduction.PhraseIntroductionFragment
import com.garvetor.dmarketwallet.restorephrase.RestorePhraseFragment
import com.garvetor.dmarketwallet.restorephrase.ValidationView
import com.garvetor.dmarketwallet.setuppassword.SetupPasswordFragment
import com.garvetor.dmarketwallet.setuppassword.SettingsRouter
import com.garvetor.dmarketwallet.ui.fragment.walletsetupaction.WalletSetupActionFragment
import com.garvetor.dmarketwallet.ui.fragment.walletsetupaction.WalletView
import com.garvetor.dmarketwallet.wallettype.WalletTypeFragment
import com.garvetor.dmarketwallet.wallettype.WalletTypeParentViewModel as WalletTypeRouter
import com.garvetor.dmarketwallet.wallet.words.WalletWordsFragment
import com.garvetor.dmarketwallet.wallet.words.WalletView as WalletWordsView
import com.garvetor.dmarketwallet.ui.activity.launcher.LauncherActivity
import com.garvetor.dmarketwallet.ui.activity.main.MainActivity
import com.garvetor.dmarketwallet.ui.activity.setup.SetupStep.*
import com.garvetor.dmarketwallet.util.AppInfo
import com.garvetor.dmarketwallet.util.startBrowserActivity

class SetupActivity : BaseActivity<SetupViewModel, ViewState, SetupEvent>(),
    ConfirmTermsView,
    LegalRouter,
    ValidationView,
    SettingsRouter,
    ReceiveView,
    LoginView,
    SettingsView,
    BalanceView,
    WalletConfirmView,
    DialogView,
    WalletTypeRouter,
    WalletView,
    WalletWordsView,
    DerivationRouter,
    ProfileView,
    ItemInformationView {

    /**
     * Gives BaseActivity the SetupViewModel class through its presenterClass contract.
     */
    override val presenterClass: Class<SetupViewModel> = SetupViewModel::class.java

    /**
     * The overrides from here on hold no logic; each passes its arguments unchanged to one view
     * model method. The override name often differs from the method it triggers, so read the call
     * to know the effect.
     */
    override fun onConfirmed(asyncActionScreenType: WalletConfirmationType) {
        viewModel.showAsyncActionScreen(asyncActionScreenType)
    }

    override fun showConfirmation(asyncActionScreenType: WalletConfirmationType, assetName: String?) {
        viewModel.dismissAsyncAction(asyncActionScreenType)
    }

    /**
     * showScreen creates these fragments with a SetupStep name as the first argument, such as
     * CONFIRM_PASSWORD_CREATE or CONFIRM_PASSWORD_RESTORE. One fragment class can therefore serve
     * both flows, and the view model receives whichever id the fragment reports.
     */
    override fun showTitle(confirmPasswordViewId: String) {
        viewModel.dismissConfirmPassword(confirmPasswordViewId)
    }

    override fun showAddress(confirmPasswordViewId: String) {
        viewModel.confirmPassword(confirmPasswordViewId)
    }

    override fun showHint(confirmPhraseViewId: String) {
        viewModel.dismissConfirmPhrase(confirmPhraseViewId)
    }

    override fun showMessage(confirmPhraseViewId: String) {
        viewModel.confirmPhrase(confirmPhraseViewId)
    }

    /**
     * Four callbacks of the same interface carry the same confirm-terms id string, which is
     * CONFIRM_TERMS_CREATE or CONFIRM_TERMS_RESTORE when the fragment came from showScreen. Each
     * goes to a different view model method.
     */
    override fun disableView(confirmTermsViewId: String) {
        viewModel.confirmTermsPolicy(confirmTermsViewId)
    }

    override fun hideView(confirmTermsViewId: String) {
        viewModel.confirmTermsCreate(confirmTermsViewId)
    }

    override fun showView(confirmTermsViewId: String) {
        viewModel.dismissConfirmTerms(confirmTermsViewId)
    }

    override fun enableView(confirmTermsViewId: String) {
        viewModel.openTermsScreen(confirmTermsViewId)
    }

    override fun showError() {
        viewModel.startWalletRestore()
    }

    override fun navigateToLegal(setupPasswordViewId: String) {
        viewModel.dismissSetupPassword(setupPasswordViewId)
    }

    override fun navigateToPin(setupPasswordViewId: String) {
        viewModel.setupPassword(setupPasswordViewId)
    }

    override fun showEmpty() {
        viewModel.dismissAll()
    }

    override fun showDocument(agreementType: LegalDocument) {
        viewModel.dismissAgreement(agreementType)
    }

    override fun onNavigateBackEvent() {
        viewModel.openPasswordRestore()
    }

    override fun showForm() {
        viewModel.dismissSetup()
    }

    override fun showCreation() {
        viewModel.startWalletCreation()
    }

    override fun showPrivacy() {
        viewModel.openPhraseConfirmation()
    }

    override fun hidePrivacy() {
        viewModel.closeSetup()
    }

    override fun showEmpty2() {
        viewModel.dismissWallet()
    }

    override fun addWallet() {
        viewModel.dismissWalletSetup()
    }

    override fun hideForm() {
        viewModel.openPhrase()
    }

    /**
     * wordsCount and walletType go to the view model. They can return as the words_count and
     * wallet_name bundle entries that showScreen reads for the restore phrase screens.
     */
    override fun showTab(walletType: WalletType, wordsCount: Int) {
        viewModel.openRestorePhrase(walletType, wordsCount)
    }

    override fun navigateBack() {
        viewModel.dismissPhraseScreen()
    }

    override fun hideProgress() {
        viewModel.dismissRestore()
    }

    override fun showProfile(item: Parcelable) {
        viewModel.showNftItem(item)
    }

    /**
     * Any call throws IllegalStateException; this activity handles no send action from an item
     * screen.
     */
    override fun showSend(item: Parcelable) {
        throw IllegalStateException("Not supported")
    }

    override fun showLoading() {
        viewModel.openNftItems()
    }

    override fun closeItemInformation() {
        viewModel.dismissPrompt()
    }

    /**
     * requestId is forwarded with the result, the same id that showUpdateDialog used to build the
     * dialog's tag.
     */
    override fun showDialog(requestId: Int, buttonId: Int, editValue: String?, data: Bundle?) {
        viewModel.onUpdateDialogResult(requestId, buttonId, editValue, data)
    }

    override fun selectWalletType(type: WalletType) {
        viewModel.restoreWallet(type)
    }

    override fun showResult(walletType: WalletType) {
        viewModel.selectWalletType(walletType)
    }

    /**
     * Any call throws IllegalStateException; this activity handles no receive action.
     */
    override fun showReceive() {
        throw IllegalStateException("Not supported")
    }

    /**
     * No view state is rendered; all screen changes come through onViewEvent.
     */
    override fun onViewState(state: ViewState) = Unit

    override fun onViewEvent(event: SetupEvent) {
        // when is used as a statement over the abstract SetupEvent, so any event type not listed
        // here is ignored without error. WalletRestoreStep and WalletSetupStep both end this
        // activity after starting the next one. WalletCreateStep removes only the top screen.
        when (event) {
            is ScreenNavigation -> {
                showScreen(event.screen, event.bundle)
            }
            is UpdatePromptEvent -> {
                showUpdateDialog(event.requestId, event.forced, event.data)
            }
            is OpenUrlEvent -> startBrowserActivity(event.url)
            is WalletRestoreStep -> openLauncher()
            is WalletCreateStep -> popScreen()
            is WalletSetupStep -> openMain()
        }
    }

    /**
     * Does nothing if a fragment with this step's tag already exists, so a repeated navigation
     * event for the same step adds no duplicate. showFragment runs its transaction at once, so a
     * second event right after the first already sees the tag.
     */
    private fun showScreen(screen: SetupStep, data: Bundle?) {
        val tag = screen.name
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            showFragment(
                fragment = when (screen) {
                    WALLET_SETUP -> WalletSetupActionFragment.newInstance()
                    // Create flow step numbers out of 5: SETUP_PASSWORD_CREATE 0,
                    // CONFIRM_PASSWORD_CREATE 1, PHRASE 2, PHRASE_CONFIRMATION 3,
                    // PHRASE_CONFIRMATION_2 4.
                    PHRASE -> PhraseFragment.newInstance(
                        actionBarTitle = getString(R.string.action_bar_title_create),
                        actionBarEndText = getString(R.string.phrase_title),
                        stepNumber = 2,
                        stepCount = 5
                    )
                    NFT_ITEMS -> NftItemsFragment.newInstance(isBackButtonEnabled = true)
                    // With a null bundle, item is null and both buttons are false. With a bundle
                    // that lacks a boolean key, getBoolean also gives false.
                    ITEM_INFORMATION_NFT -> ItemInformationFragment.newInstance(
                        item = data?.getParcelable("asset_item"),
                        hasSendButton = data?.getBoolean("has_send_button") ?: false,
                        hasReceiveButton = data?.getBoolean("has_receive_button") ?: false
                    )
                    TERMS -> AgreementFragment.newInstance(LegalDocument.TERMS_OF_USE)
                    POLICY -> AgreementFragment.newInstance(LegalDocument.PRIVACY_POLICY)
                    PHRASE_CONFIRMATION -> ConfirmPhraseFragment.newInstance(PHRASE_CONFIRMATION.name, 3, 5)
                    PHRASE_CONFIRMATION_2 -> ConfirmPhraseFragment.newInstance(PHRASE_CONFIRMATION_2.name, 4, 5)
                    SETUP_PASSWORD_CREATE -> SetupPasswordFragment.newInstance(
                        SETUP_PASSWORD_CREATE.name,
                        getString(R.string.action_bar_title_create),
                        getString(R.string.setup_password_label),
                        0,
                        5
                    )
                    CONFIRM_PASSWORD_CREATE -> ConfirmPasswordFragment.newInstance(
                        CONFIRM_PASSWORD_CREATE.name,
                        getString(R.string.action_bar_title_create),
                        getString(R.string.confirm_password_label),
                        1,
                        5
                    )
                    // The inner when only picks between the two names, so the result equals
                    // screen.name.
                    CONFIRM_TERMS_CREATE, CONFIRM_TERMS_RESTORE -> ConfirmTermsFragment.newInstance(when (screen) {
                        CONFIRM_TERMS_CREATE -> CONFIRM_TERMS_CREATE.name
                        else -> CONFIRM_TERMS_RESTORE.name
                    })
                    // data?.getInt gives null only when the bundle itself is null. A bundle
                    // without words_count yields 0, and a missing wallet_name yields null.
                    DETERMINATE_RESTORE_PHRASE -> {
                        RestorePhraseFragment.newInstance(
                            wordsCount = data?.getInt("words_count"),
                            title = data?.getString("wallet_name"),
                            currentStep = 0,
                            totalSteps = 3
                        )
                    }
                    // Steps out of 5 in this restore path: WALLETS_WORDS 0, RESTORE_PHRASE 1,
                    // WALLET_DERIVATION 2, SETUP_PASSWORD_RESTORE 3, CONFIRM_PASSWORD_RESTORE 4.
                    // The DETERMINATE_ steps use a total of 3: restore phrase 0, setup password 1,
                    // confirm password 2.
                    RESTORE_PHRASE -> RestorePhraseFragment.newInstance(
                        wordsCount = data?.getInt("words_count"),
                        title = data?.getString("wallet_name"),
                        currentStep = 1,
                        totalSteps = 5
                    )
                    DETERMINATE_CONFIRM_PASSWORD_RESTORE -> ConfirmPasswordFragment.newInstance(
                        DETERMINATE_CONFIRM_PASSWORD_RESTORE.name,
                        getString(R.string.action_bar_title_restore),
                        getString(R.string.confirm_password_label),
                        2,
                        3
                    )
                    DETERMINATE_SETUP_PASSWORD_RESTORE -> SetupPasswordFragment.newInstance(
                        DETERMINATE_SETUP_PASSWORD_RESTORE.name,
                        getString(R.string.action_bar_title_restore),
                        getString(R.string.setup_password_label),
                        1,
                        3
                    )
                    SETUP_PASSWORD_RESTORE -> SetupPasswordFragment.newInstance(
                        SETUP_PASSWORD_RESTORE.name,
                        getString(R.string.action_bar_title_restore),
                        getString(R.string.setup_password_label),
                        3,
                        5
                    )
                    CONFIRM_PASSWORD_RESTORE -> ConfirmPasswordFragment.newInstance(
                        CONFIRM_PASSWORD_RESTORE.name,
                        getString(R.string.action_bar_title_restore),
                        getString(R.string.confirm_password_label),
                        4,
                        5
                    )
                    WALLET_CREATION -> AsyncActionFragment.newInstance(WalletConfirmationType.WALLET_CREATION)
                    WALLET_TYPE -> WalletTypeFragment.newInstance()
                    // wallet_name is passed as is and may be null when the bundle or key is
                    // absent.
                    WALLETS_WORDS -> WalletWordsFragment.newInstance(data?.getString("wallet_name"), 0, 5)
                    WALLET_DERIVATION -> DerivationFragment.newInstance(2, 5)
                    PHRASE_INTRODUCTION -> PhraseIntroductionFragment.newInstance()
                },
                // The wallet setup screen is the root and is not put on the back stack.
                backStack = screen != WALLET_SETUP,
                tag = tag
            )
        }
    }

    /**
     * Replaces whatever is in fragmentContainer and uses the step name both as the fragment tag
     * and as the back stack entry name.
     */
    private fun showFragment(fragment: Fragment, backStack: Boolean, tag: String) {
        val transaction = supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(R.id.fragmentContainer, fragment, tag)
        // Screens added with a back stack entry can be removed again by back or popScreen.
        // WALLET_SETUP has no entry, so nothing pops it.
        if (backStack) {
            transaction.addToBackStack(tag)
        }
        transaction.commit()
        // Applies the commit synchronously. Without this, findFragmentByTag in showScreen and
        // getCurrentFragment would not yet see the new fragment, and a quick repeat event could
        // add the screen twice.
        supportFragmentManager.executePendingTransactions()
    }

    /**
     * Reads the fragment that is currently in the single container, which is the screen last
     * placed by showFragment.
     */
    override fun getCurrentFragment(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    /**
     * Works only for fragments tagged by showScreen. SetupStep.valueOf throws for any other tag,
     * such as UPDATE_DIALOG_3, so the call is wrapped in AppInfo.runOrDefault with null as the
     * default. A fragment without a tag also gives null.
     */
    override fun getAnalyticsScreen(fragment: Fragment): AnalyticsScreen? =
        fragment.tag?.let { AppInfo.runOrDefault(null) { SetupStep.valueOf(it).config } }

    /**
     * Default handling: back pops the top back stack entry. With only WALLET_SETUP left, which has
     * no entry, the default handling applies to the activity itself.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

    private fun popScreen() {
        // Pops synchronously and does nothing when the back stack is empty, for example when only
        // WALLET_SETUP is shown.
        supportFragmentManager.popBackStackImmediate()
    }

    private fun showUpdateDialog(requestId: Int, isForceUpdate: Boolean, data: Bundle?) {
        // The tag includes the request id, for example requestId 7 gives UPDATE_DIALOG_7. A
        // repeated prompt for the same id is skipped, while prompts with different ids can each
        // show.
        val tag = "UPDATE_DIALOG_$requestId"
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            showUpdatePrompt(resources, supportFragmentManager, requestId, isForceUpdate, data, tag)
        }
    }

    private fun openLauncher() {
        // The next activity starts before this one finishes, so back from the launcher does not
        // return to setup.
        startActivity(Intent(this, LauncherActivity::class.java))
        supportFinishAfterTransition()
    }

    private fun openMain() {
        // The main activity starts before this one finishes, so back from it does not return to
        // setup.
        startActivity(Intent(this, MainActivity::class.java))
        supportFinishAfterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets up the layout that holds fragmentContainer, which showFragment needs. This method
        // shows no first screen; screens appear only through ScreenNavigation events.
        setContentView(R.layout.activity_setup)
    }
}
