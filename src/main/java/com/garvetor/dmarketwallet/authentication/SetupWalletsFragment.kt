/*
 * Hosts one child container, R.id.containerSetupWallets, in which the wallet menu, add-wallet,
 * settings, password-change, phrase, restore, derivation, legal and reset screens replace one
 * another. Control runs in a loop: a child fragment calls one of the many interface methods
 * implemented here, each forwards to a single viewModel method, and the resulting
 * AuthenticationState events come back through handleEvent, which opens a screen or dialog, pops
 * the stack, or hands control to parentViewModel. Every child is tagged, and its back-stack entry
 * named, with its ScreenId name, and showScreen, handleBackPress and getViewModelComponent all
 * depend on that. On a fresh start onViewCreated places the wallet menu first, beneath every later
 * entry.
 */
package com.garvetor.dmarketwallet.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.addwallet.AddWalletFragment
import com.garvetor.dmarketwallet.addwallet.NavigationRouter
import com.garvetor.dmarketwallet.agreement.AgreementFragment
import com.garvetor.dmarketwallet.agreement.LegalDocument
import com.garvetor.dmarketwallet.agreement.LegalRouter
import com.garvetor.dmarketwallet.alert.AlertDialogFragment
import com.garvetor.dmarketwallet.alert.DialogView
import com.garvetor.dmarketwallet.analytics.AnalyticsScreen
import com.garvetor.dmarketwallet.asyncaction.AsyncActionFragment
import com.garvetor.dmarketwallet.asyncaction.WalletConfirmView
import com.garvetor.dmarketwallet.asyncaction.WalletConfirmationType
import com.garvetor.dmarketwallet.auth2.AuthScreen
import com.garvetor.dmarketwallet.auth2.AuthView
import com.garvetor.dmarketwallet.auth.container.AuthContainerDialog
import com.garvetor.dmarketwallet.base.BackPressHandler
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.base.ViewModelComponentHost
import com.garvetor.dmarketwallet.callback.ResultListener
import com.garvetor.dmarketwallet.confirmpassword.ConfirmPasswordFragment
import com.garvetor.dmarketwallet.confirmpassword.ReceiveView
import com.garvetor.dmarketwallet.confirmphrase.BalanceView
import com.garvetor.dmarketwallet.confirmphrase.ConfirmPhraseFragment
import com.garvetor.dmarketwallet.currentpassword.CurrentPasswordFragment
import com.garvetor.dmarketwallet.currentpassword.CurrentPasswordParentViewModel
import com.garvetor.dmarketwallet.phrase.PhraseFragment
import com.garvetor.dmarketwallet.phrase.SettingsView as PhraseSettingsView
import com.garvetor.dmarketwallet.phraseintroduction.LoginView
import com.garvetor.dmarketwallet.phraseintroduction.PhraseIntroductionFragment
import com.garvetor.dmarketwallet.resetwallet.DepositTarget
import com.garvetor.dmarketwallet.resetwallet.DepositView
import com.garvetor.dmarketwallet.resetwallet.ResetWalletFragment
import com.garvetor.dmarketwallet.restorephrase.RestorePhraseFragment
import com.garvetor.dmarketwallet.restorephrase.ValidationView
import com.garvetor.dmarketwallet.setuppassword.SetupPasswordFragment
import com.garvetor.dmarketwallet.setuppassword.SettingsRouter
import com.garvetor.dmarketwallet.settings2.SettingsFragment
import com.garvetor.dmarketwallet.settings2.SettingsPage
import com.garvetor.dmarketwallet.settings2.SettingsView
import com.garvetor.dmarketwallet.ui.view.SnackbarView
import com.garvetor.dmarketwallet.wallet.WalletType
import com.garvetor.dmarketwallet.wallet.derivation.DerivationFragment
import com.garvetor.dmarketwallet.wallet.derivation.DerivationRouter
import com.garvetor.dmarketwallet.wallet.words.WalletView
import com.garvetor.dmarketwallet.wallet.words.WalletWordsFragment
import com.garvetor.dmarketwallet.walletsmenu.WalletsMenuFragment
import com.garvetor.dmarketwallet.walletsmenu.WalletsMenuNavigator
import com.garvetor.dmarketwallet.wallettype.WalletTypeFragment
import com.garvetor.dmarketwallet.wallettype.WalletTypeParentViewModel
import kotlin.reflect.KClass
import timber.log.Timber

/**
 * The interface overrides below are not named after what they do, so read each body: they only log
 * and forward to a viewModel method, and no navigation happens in them directly.
 */
class SetupWalletsFragment : BaseFragment2<WalletState, EmptyWalletsCallback, AuthenticationState, WalletsView>(),
    ViewModelComponentHost,
    BackPressHandler,
    WalletsMenuNavigator,
    NavigationRouter,
    SettingsView,
    CurrentPasswordParentViewModel,
    SettingsRouter,
    ReceiveView,
    LegalRouter,
    DepositView,
    LoginView,
    PhraseSettingsView,
    BalanceView,
    WalletConfirmView,
    AuthView,
    DialogView,
    WalletTypeParentViewModel,
    WalletView,
    ValidationView,
    DerivationRouter {

    companion object Factory {
        fun create(): Fragment = SetupWalletsFragment()
    }

    override val viewModelClass: Class<WalletState> = WalletState::class.java

    override val parentViewModelClass: KClass<WalletsView> = WalletsView::class

    /**
     * The last route that getViewModelComponent returned. It starts as null, so the first tagged
     * child with a route is reported once.
     */
    private var currentScreenType: AnalyticsScreen? = null

    /**
     * Kept in a field so onViewCreated can unregister this same instance before it registers
     * again. onViewCreated runs again whenever the view is recreated, and a new object each time
     * would stack registrations and notify the activity several times per resume.
     */
    private val childResumeCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fragmentManager: FragmentManager, fragment: Fragment) {
            (activity as? ResultListener)?.onResult(this@SetupWalletsFragment)
        }
    }

    /**
     * Replaces the container's content and uses the screen name as both the fragment tag and the
     * back-stack entry name. showScreen pops by that name and getViewModelComponent parses the
     * tag, so the two must stay equal.
     */
    private fun showFragment(
        fragment: Fragment,
        screen: String?,
        backStack: Boolean
    ) {
        childFragmentManager
            .beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(R.id.containerSetupWallets, fragment, screen)
            .also {
                if (backStack) {
                    it.addToBackStack(screen)
                }
            }
            .commit()
        // Runs the commit at once instead of later, so currentFragment() and the tag checks
        // already see the new child as soon as this returns.
        childFragmentManager.executePendingTransactions()
    }

    private fun currentFragment(): Fragment? = childFragmentManager.findFragmentById(R.id.containerSetupWallets)

    /**
     * Pops the top entry synchronously. With an empty back stack nothing changes and the wallet
     * menu stays.
     */
    private fun popChildFragment() {
        childFragmentManager.popBackStackImmediate()
    }

    /**
     * Puts the screen into the container. Steps in order: ignore it if it is already shown,
     * optionally pop back to popScreenId, reuse an existing back-stack entry for the screen, and
     * only then create a new fragment. data supplies the arguments that only the wallet-words and
     * restore screens read.
     */
    private fun showScreen(
        screen: ScreenId,
        data: Bundle?,
        addToBackStack: Boolean,
        popScreenId: ScreenId?
    ) {
        // If the fragment in the container already has a tag equal to this screen's name, nothing
        // happens, so a repeated event does not stack a second copy of the same screen.
        if (childFragmentManager.findFragmentById(R.id.containerSetupWallets)?.tag == screen.name) {
            return
        }

        // Flag 0 is not inclusive: entries above popScreenId are removed and its own entry stays.
        // If no entry has that name, nothing is popped.
        popScreenId?.run {
            childFragmentManager.popBackStackImmediate(this.name, 0)
        }

        // If the screen already has an entry, popping back to it shows the saved instance again
        // instead of a new copy. Example: with entries SETTINGS, CHANGE_PASSWORD_CURRENT and
        // CHANGE_PASSWORD_SETUP, showing SETTINGS removes the two password entries and returns
        // true.
        if (childFragmentManager.popBackStackImmediate(screen.name, 0)) {
            return
        }

        // Used as an expression, this when must cover every ScreenId value, so a new ScreenId does
        // not compile until it gets a branch here.
        when (screen) {
            ScreenId.WALLETS_MENU -> WalletsMenuFragment.newInstance()
            ScreenId.ADD_WALLET -> AddWalletFragment.newInstance()
            ScreenId.SETTINGS -> SettingsFragment.newInstance(SettingsPage.MAIN)
            ScreenId.LANGUAGE_SETTINGS -> SettingsFragment.newInstance(SettingsPage.LANGUAGE)
            // The last two numbers run 0, 1, 2 over a total of 3 across the three password
            // screens, the same pattern as the named stepNumber and stepCount of PHRASE.
            ScreenId.CHANGE_PASSWORD_CURRENT -> CurrentPasswordFragment.newInstance(
                screen.name,
                getString(R.string.main_action_bar_title_change_password),
                getString(R.string.current_password_label),
                0,
                3
            )
            ScreenId.CHANGE_PASSWORD_SETUP -> SetupPasswordFragment.newInstance(
                screen.name,
                getString(R.string.main_action_bar_title_change_password),
                getString(R.string.setup_password_label),
                1,
                3
            )
            ScreenId.CHANGE_PASSWORD_CONFIRM -> ConfirmPasswordFragment.newInstance(
                screen.name,
                getString(R.string.main_action_bar_title_change_password),
                getString(R.string.confirm_password_label),
                2,
                3
            )
            ScreenId.CHANGE_PASSWORD_PROGRESS -> AsyncActionFragment.newInstance(
                WalletConfirmationType.CHANGE_PASSWORD
            )
            ScreenId.TERMS -> AgreementFragment.newInstance(LegalDocument.TERMS_OF_USE)
            ScreenId.PRIVACY_POLICY -> AgreementFragment.newInstance(LegalDocument.PRIVACY_POLICY)
            ScreenId.RESET_APPLICATION -> ResetWalletFragment.newInstance(DepositTarget.APPLICATION)
            ScreenId.RESET_APPLICATION_PROGRESS -> AsyncActionFragment.newInstance(
                WalletConfirmationType.RESET_APPLICATION
            )
            ScreenId.PHRASE_INTRODUCTION -> PhraseIntroductionFragment.newInstance()
            // The third parameter keeps its default value
            ScreenId.PHRASE -> PhraseFragment.newInstance(
                getString(R.string.action_bar_title_create),
                getString(R.string.phrase_title),
                stepNumber = 0,
                stepCount = 3
            )
            // The two confirmation screens continue after PHRASE at positions 1 and 2 of 3, and
            // each receives its own screen name as its id.
            ScreenId.PHRASE_CONFIRMATION -> ConfirmPhraseFragment.newInstance(screen.name, 1, 3)
            ScreenId.PHRASE_CONFIRMATION_2 -> ConfirmPhraseFragment.newInstance(screen.name, 2, 3)
            ScreenId.WALLET_CREATION -> AsyncActionFragment.newInstance(WalletConfirmationType.WALLET_CREATION)
            ScreenId.WALLET_TYPE -> WalletTypeFragment.newInstance()
            // A missing data bundle or key passes null as the wallet name.
            ScreenId.WALLETS_WORDS -> WalletWordsFragment.newInstance(
                data?.getString("wallet_name"),
                0,
                3
            )
            ScreenId.RESTORE_PHRASE -> {
                // Bundle.getInt returns 0 for a missing key, so 12 is used only when data itself
                // is null. A bundle without "words_count" gives 0.
                val wordsCount = data?.getInt("words_count") ?: 12
                // getString returns null for a missing key, so GARVETOR's name is used both when
                // data is null and when the key is absent.
                val walletName = data?.getString("wallet_name") ?: WalletType.GARVETOR.name

                RestorePhraseFragment.newInstance(wordsCount, walletName, 1, 3)
            }
            ScreenId.DETERMINATE_RESTORE_PHRASE -> {
                val wordsCount = data?.getInt("words_count") ?: 12
                val walletName = data?.getString("wallet_name") ?: WalletType.GARVETOR.name

                // Same arguments as RESTORE_PHRASE, except the last two numbers are 0, 0 instead
                // of 1, 3.
                RestorePhraseFragment.newInstance(wordsCount, walletName, 0, 0)
            }
            ScreenId.WALLET_DERIVATION -> DerivationFragment.newInstance(2, 3)
        }.run {
            showFragment(this, screen.name, addToBackStack)
        }
    }

    /**
     * Commits at once without a back-stack entry, so the menu sits beneath every later screen.
     * Popping all entries shows it again, and with zero entries handleBackPress passes control to
     * the parent.
     */
    private fun showWalletsMenu() {
        childFragmentManager
            .beginTransaction()
            .replace(R.id.containerSetupWallets, WalletsMenuFragment.newInstance(), ScreenId.WALLETS_MENU.name)
            .commitNow()
    }

    /**
     * Looking up the tag first keeps a single auth dialog. Events that arrive while one is open
     * are dropped.
     */
    private fun showAuthDialog(authenticationScreenType: AuthScreen) {
        if (childFragmentManager.findFragmentByTag("AUTH_DIALOG") == null) {
            AuthContainerDialog.create(authenticationScreenType).show(
                childFragmentManager,
                "AUTH_DIALOG"
            )
        }
    }

    /**
     * The tag check gives the same one-at-a-time rule for the error alert. The requestId is stored
     * in the dialog, and showDialog below forwards results that carry a requestId to the view
     * model.
     */
    private fun showErrorDialog(requestId: Int) {
        if (childFragmentManager.findFragmentByTag("ERROR_ALERT_DIALOG") == null) {
            AlertDialogFragment
                .builder()
                .apply {
                    setRequestId(requestId)
                    setTitle(getString(R.string.error_dialog_title))
                    setMessage(getString(R.string.error_error_occurred))
                    setPositiveButtonText(getString(R.string.alert_button_close))
                    // show is called from inside apply, so building and displaying happen in one
                    // chain on the builder.
                    show(
                        childFragmentManager,
                        "ERROR_ALERT_DIALOG"
                    )
                }
        }
    }

    override fun showLanguageScreen() {
        viewModel.showLanguageSettings()
    }

    override fun openScreen(authenticationScreenType: AuthScreen) {
        Timber.d("authenticationScreenType = ${authenticationScreenType.name}")
        viewModel.showAuthentication(authenticationScreenType)
    }

    /**
     * This callback forwards to onNoOp only.
     */
    override fun showLogout() {
        viewModel.onNoOp()
    }

    override fun showManageScreen() {
        viewModel.showChangePasswordCurrent()
    }

    override fun showPrivacy() {
        viewModel.showPhraseConfirmation()
    }

    /**
     * The nullable values go through %s placeholders, so Timber prints null for them.
     */
    override fun showDialog(requestId: Int, buttonId: Int, editValue: String?, data: Bundle?) {
        Timber.d("requestId = $requestId, buttonId = $buttonId, editValue = %s, data = %s", editValue, data)
        viewModel.onDialogResult(requestId, buttonId, editValue, data)
    }

    override fun showEmpty() {
        viewModel.onClose()
    }

    override fun showForm() {
        viewModel.onCancel()
    }

    override fun showPage(settingsScreenType: SettingsPage) {
        Timber.d("settingsScreenType = ${settingsScreenType.name}")
        viewModel.onSettingsScreenSelected(settingsScreenType)
    }

    override fun navigateToNextStep(currentPasswordViewId: String) {
        Timber.d("currentPasswordViewId = $currentPasswordViewId")
        viewModel.onCurrentPasswordAccepted(currentPasswordViewId)
    }

    override fun navigateBack() {
        viewModel.onDismissed()
    }

    override fun onPasswordVerified(currentPasswordViewId: String) {
        Timber.d("currentPasswordViewId = $currentPasswordViewId")
        viewModel.onCurrentPasswordConfirmed(currentPasswordViewId)
    }

    override fun navigateToLegal(setupPasswordViewId: String) {
        Timber.d("setupPasswordViewId = $setupPasswordViewId")
        viewModel.onSetupPasswordAccepted(setupPasswordViewId)
    }

    override fun showTitle(confirmPasswordViewId: String) {
        Timber.d("confirmPasswordViewId = $confirmPasswordViewId")
        viewModel.onConfirmPasswordAccepted(confirmPasswordViewId)
    }

    override fun showAddress(confirmPasswordViewId: String) {
        Timber.d("confirmPasswordViewId = $confirmPasswordViewId")
        viewModel.showChangePasswordProgress(confirmPasswordViewId)
    }

    override fun navigateToHome() {
        viewModel.showPhraseIntroduction()
    }

    override fun showDocument(agreementType: LegalDocument) {
        Timber.d("agreementType = ${agreementType.name}")
        viewModel.onAgreementAccepted(agreementType)
    }

    override fun showHint(confirmPhraseViewId: String) {
        viewModel.onConfirmPhraseAccepted(confirmPhraseViewId)
    }

    override fun showMainScreen() {
        viewModel.showTerms()
    }

    override fun showMessage(confirmPhraseViewId: String) {
        viewModel.onConfirmPhrase(confirmPhraseViewId)
    }

    override fun onManageWallets() {
        viewModel.showBack()
    }

    override fun hideDialog() {
        viewModel.onTermsShown()
    }

    /**
     * The current child gets the back press first. Only if it declines does this fragment act.
     * When the back stack is empty, the parent view model is asked for the phrase screen, and the
     * press counts as handled.
     */
    override fun handleBackPress() =
        if ((currentFragment() as? BackPressHandler)?.handleBackPress() == true) {
            true
        } else {
            // The count is above zero here, so the pop normally succeeds and its true result marks
            // the press as handled.
            if (childFragmentManager.backStackEntryCount > 0) {
                childFragmentManager.popBackStackImmediate()
            } else {
                // When parentViewModel is null, nothing is shown, but the press still counts as
                // handled.
                parentViewModel?.showPhraseScreen()
                true
            }
        }

    /**
     * ScreenId.valueOf throws if the child's tag is not a ScreenId name, so every child placed in
     * the container must carry one. The result is null when there is no child, or when the route
     * equals the last one reported. A screen is therefore reported once, not on every call.
     */
    override fun getViewModelComponent() =
        currentFragment()?.tag?.let { ScreenId.valueOf(it).route }?.takeUnless { it == currentScreenType }?.also { currentScreenType = it }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_setup_wallets, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a restore the child fragment manager brings back its own children and back stack,
        // and adding the menu again would replace the restored screen.
        if (savedInstanceState == null) showWalletsMenu()

        // Passing false limits these callbacks to this fragment's direct children. Each time a
        // child is resumed, the host activity is told about this fragment, if it is a ResultListener.
        childFragmentManager.unregisterFragmentLifecycleCallbacks(childResumeCallbacks)
        // The unregister call just above makes this the only registration, even when the view is
        // created more than once.
        childFragmentManager.registerFragmentLifecycleCallbacks(
            childResumeCallbacks,
            false
        )
    }

    override fun onCreateWallet() {
        viewModel.showAddWallet()
    }

    override fun hideForm() {
        viewModel.showPhrase()
    }

    /**
     * The confirmation type says which async action the view model should start, such as the
     * password change or wallet creation.
     */
    override fun onConfirmed(asyncActionScreenType: WalletConfirmationType) {
        Timber.d("asyncActionScreenType =  ${asyncActionScreenType.name}")
        viewModel.showAsyncAction(asyncActionScreenType)
    }

    /**
     * Same as onConfirmed, but also passes an asset name, which may be null.
     */
    override fun showConfirmation(
        asyncActionScreenType: WalletConfirmationType,
        assetName: String?
    ) {
        Timber.d("asyncActionScreenType = ${asyncActionScreenType.name}, assetName = $assetName")
        viewModel.showAsyncActionWithAsset(asyncActionScreenType, assetName)
    }

    override fun hidePrivacy() {
        viewModel.onFinish()
    }

    override fun onNavigateBackEvent() {
        viewModel.showWalletCreation()
    }

    override fun showAmountInput() {
        viewModel.onRetry()
    }

    override fun showReset() {
        viewModel.showPrivacyPolicy()
    }

    override fun showEmpty2() {
        viewModel.onNext()
    }

    override fun hideKeyboard() {
        viewModel.showResetApplication()
    }


    override fun selectWalletType(type: WalletType) {
        viewModel.onRestorePhraseRequested(type)
    }

    override fun showConfirmation() {
        viewModel.onWalletsMenuOpened()
    }

    override fun showResult(walletType: WalletType) {
        viewModel.onWalletTypeSelected(walletType)
    }

    override fun showError() {
        viewModel.onWalletDerivationDone()
    }

    override fun showLoading() {
        viewModel.onSetupDone()
    }

    override fun closeScreen() {
        viewModel.onDialogClosed()
    }

    override fun showTab(walletType: WalletType, tabIndex: Int) {
        viewModel.showRestorePhrase(walletType, tabIndex)
    }

    override fun navigateToLogin() {
        viewModel.showWalletType()
    }

    override fun navigateToPin(setupPasswordViewId: String) {
        Timber.d("setupPasswordViewId = $setupPasswordViewId")
        viewModel.onSetupPasswordConfirmed(setupPasswordViewId)
    }

    /**
     * Nothing here is drawn from state. All visible changes arrive through handleEvent.
     */
    override fun renderState(state: EmptyWalletsCallback) {}

    override fun addWallet() {
        viewModel.onDone()
    }

    override fun onLogout() {
        viewModel.showSettings()
    }

    override fun showSaveResult() {
        viewModel.showFingerprintPasswordSettings()
    }

    override fun showSuccess() {
        viewModel.showResetApplicationProgress()
    }

    /**
     * Not an override. It forwards to the view model's own back handling, separate from
     * handleBackPress, which works on the child stack.
     */
    fun onBackPressed() {
        viewModel.onBackPressed()
    }

    /**
     * Chooses how to act by event class. Screen events go to showScreen with their pop target.
     * Finished flows hand control to parentViewModel, auth and error events open their
     * one-at-a-time dialogs, and a WalletsMenuEvent shows the password-changed snackbar on the
     * current child if it is a BaseFragment2.
     */
    override fun handleEvent(event: AuthenticationState) {
        when (event) {
            is SettingsEvent -> popChildFragment()
            is ChangePasswordEvent -> parentViewModel?.showPhraseScreen()
            is ResetApplicationEvent -> parentViewModel?.showSettingsMenu()
            is PhraseEvent -> parentViewModel?.showWalletsMenu()
            is ShowSetupWalletsScreenEvent -> showScreen(
                event.screen,
                event.data,
                event.addToBackStack,
                event.popToScreen
            )
            is ShowAuthenticationEvent -> showAuthDialog(event.authenticationScreenType)
            is AuthenticationScreen -> when (event.authenticationScreenType) {
                // Only SETTINGS_FINGERPRINT_PASSWORD acts, and only while a SettingsFragment is
                // the current child. Every other auth screen type is ignored.
                AuthScreen.SETTINGS_FINGERPRINT_PASSWORD -> (currentFragment() as? SettingsFragment)?.onRetry()
                else -> Unit
            }
            is ShowErrorAlertEvent -> showErrorDialog(event.requestId)
            is WalletsMenuEvent -> (currentFragment() as? BaseFragment2<*, *, *, *>)?.showSnackbar(
                R.string.alert_password_changed_message,
                SnackbarView.SnackbarType.INFO
            )
        }
    }
}
