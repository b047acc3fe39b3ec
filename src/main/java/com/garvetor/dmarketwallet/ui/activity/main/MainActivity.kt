/*
 * Turns MainPresenter's events into fragment transactions, dialogs and presenter calls, and routes
 * the fragments' callbacks back to the presenter or to back navigation. Tab and detail screens
 * share the fragment container: one tab is the root and sits outside the back stack, and each
 * screen opened from it is pushed as a back stack entry named after its MainScreen. The bottom bar
 * shows only while a tab is on top. At most one modal step at a time sits in the modal container,
 * outside the back stack, and it is removed before another screen is shown. Dialogs are looked up
 * by tag so a repeated event does not open a second copy, and the lock prompt flag, saved across
 * recreation, decides whether closing the password prompt finishes the activity.
 */
package com.garvetor.dmarketwallet.ui.activity.main

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.alert.AlertDialogFragment
import com.garvetor.dmarketwallet.alert.DialogView
import com.garvetor.dmarketwallet.analytics.AnalyticsScreen
import com.garvetor.dmarketwallet.asyncaction.AsyncActionFragment
import com.garvetor.dmarketwallet.asyncaction.WalletConfirmView
import com.garvetor.dmarketwallet.asyncaction.WalletConfirmationType
import com.garvetor.dmarketwallet.assetwallet.TransferView
import com.garvetor.dmarketwallet.assetwallet.WalletFragment
import com.garvetor.dmarketwallet.auth.container.AuthContainerDialog
import com.garvetor.dmarketwallet.authentication.SetupWalletsFragment
import com.garvetor.dmarketwallet.authentication.WalletsView
import com.garvetor.dmarketwallet.currentpassword.CurrentPasswordFragment
import com.garvetor.dmarketwallet.currentpassword.CurrentPasswordParentViewModel
import com.garvetor.dmarketwallet.phrase.PhraseFragment
import com.garvetor.dmarketwallet.phrase.SettingsView as PhraseSettingsView
import com.garvetor.dmarketwallet.resetwallet.DepositTarget
import com.garvetor.dmarketwallet.resetwallet.DepositView
import com.garvetor.dmarketwallet.resetwallet.ResetWalletFragment
import com.garvetor.dmarketwallet.settings2.SettingsFragment
import com.garvetor.dmarketwallet.settings2.SettingsPage
import com.garvetor.dmarketwallet.settings2.SettingsView
import com.garvetor.dmarketwallet.ui.activity.launcher.LauncherActivity
import com.garvetor.dmarketwallet.auth2.AuthScreen
import com.garvetor.dmarketwallet.auth2.AuthView
import com.garvetor.dmarketwallet.base.BaseActivity
import com.garvetor.dmarketwallet.base.ViewState
import com.garvetor.dmarketwallet.asset.Erc20
import com.garvetor.dmarketwallet.customtoken.CustomTokenFragment
import com.garvetor.dmarketwallet.customtoken.CustomTokenView
import com.garvetor.dmarketwallet.selecttokens.SelectTokensFragment
import com.garvetor.dmarketwallet.selecttokens.SyncView
import com.garvetor.dmarketwallet.tokendetails.TokenDetailsFragment
import com.garvetor.dmarketwallet.tokendetails.WalletStateView
import com.garvetor.dmarketwallet.callback.showUpdatePrompt
import com.garvetor.dmarketwallet.confirmtransaction.ConfirmTransactionFragment
import com.garvetor.dmarketwallet.confirmtransaction.ConfirmTransactionNavigator
import com.garvetor.dmarketwallet.confirmtransaction.ScreenType
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.items.AssetsView
import com.garvetor.dmarketwallet.items.ItemsFragment
import com.garvetor.dmarketwallet.iteminformation.ItemInformationFragment
import com.garvetor.dmarketwallet.iteminformation.WalletItemsView
import com.garvetor.dmarketwallet.nft.items.NftItemsFragment
import com.garvetor.dmarketwallet.nft.items.ProfileView
import com.garvetor.dmarketwallet.receive2.ReceiveFragment
import com.garvetor.dmarketwallet.send.items.view.NotificationsView
import com.garvetor.dmarketwallet.send.items.view.SendItemsFragment as SendItemsConfirmationFragment
import com.garvetor.dmarketwallet.navigation.tab.SuccessFragment
import com.garvetor.dmarketwallet.navigation.tab.TabType
import com.garvetor.dmarketwallet.navigation.tab.TabView
import com.garvetor.dmarketwallet.receive2.VerificationView
import com.garvetor.dmarketwallet.transactiondetails.TransactionDetailsFragment
import com.garvetor.dmarketwallet.transactiondetails.TransactionView
import com.garvetor.dmarketwallet.ui.view.NavigationBottomView
import com.garvetor.dmarketwallet.util.startBrowserActivity
import com.garvetor.dmarketwallet.util.hideKeyboard as hideSoftKeyboard
import com.garvetor.dmarketwallet.wallets.WalletsFragment
import com.garvetor.dmarketwallet.wallets.WalletsNavigator

/**
 * Home of an opened wallet: the tab screens (wallets, items, NFT items, manage) with their detail
 * screens in [R.id.fragmentContainer], the modal steps (password, async actions, success, wallets
 * menu) in [R.id.modalContainer] above the bottom navigation, and the dialogs the presenter asks
 * for. Its fragments find it as their parent and each call goes on to [MainPresenter].
 */
class MainActivity : BaseActivity<MainPresenter, ViewState, MainEvent>(),
    WalletsNavigator,
    AuthView,
    WalletConfirmView,
    DialogView,
    AlertDialogFragment.Listener,
    TransferView,
    TransactionView,
    ConfirmTransactionNavigator,
    TabView,
    VerificationView,
    ProfileView,
    AssetsView,
    WalletItemsView,
    NotificationsView,
    SyncView,
    WalletStateView,
    CustomTokenView,
    WalletsView,
    SettingsView,
    CurrentPasswordParentViewModel,
    PhraseSettingsView,
    DepositView {

    override val viewModelClass: Class<MainPresenter> = MainPresenter::class.java

    /**
     * The view is looked up again on every access, so it can only be read after setContentView in
     * onCreate.
     */
    private val navigationView: NavigationBottomView
        get() = findViewById(R.id.navigationBottomView)

    /**
     * True while the password prompt of a locked app is on screen: closing it leaves the app
     * instead of showing the wallet unlocked.
     */
    private var isLockPromptShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The flag survives recreation, so a prompt restored by the fragment manager still
        // finishes the activity when it is closed without the password.
        isLockPromptShown = savedInstanceState?.getBoolean(STATE_LOCK_PROMPT) ?: false
        // Item ids that tabOf does not know are ignored; a known tab goes to the presenter
        // together with whether the item was already selected.
        navigationView.addItemClickListener { itemId, isSelected ->
            tabOf(itemId)?.let { viewModel.showMainScreen(it, isSelected) }
        }
        // Back presses pop entries without passing through showScreen, so this listener keeps the
        // bar's visibility and selected item in step with whatever screen is now on top.
        supportFragmentManager.addOnBackStackChangedListener { updateNavigation() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written after super so the key sits in the same bundle that onCreate reads back.
        outState.putBoolean(STATE_LOCK_PROMPT, isLockPromptShown)
    }

    /**
     * The activity keeps no view state of its own; everything it does comes from the events in
     * onViewEvent.
     */
    override fun onViewState(viewState: ViewState) = Unit

    override fun onViewEvent(viewEvent: MainEvent) {
        // Each event is answered in one of three ways: a screen, modal or dialog shown here, a
        // back stack change, or a call back into the presenter that later sends a screen event of
        // its own.
        when (viewEvent) {
            is MainScreen2 -> showScreen(viewEvent.screen, viewEvent.bundle, viewEvent.selected, viewEvent.parentScreen)
            is ModalScreen -> showModal(viewEvent.modalScreen, viewEvent.bundle)
            is AuthDialogScreen -> showAuthDialog(authScreenOf(viewEvent.authDialog), viewEvent.authDialog.name)
            is OpenUrlScreen -> startBrowserActivity(viewEvent.url)
            is NavigationEvent -> showUpdateDialog(viewEvent.destination, viewEvent.isAddToBackStack, viewEvent.data)
            is MainCountState -> showBackupReminderDialog(viewEvent.value)
            is MainIndexState -> showTermsRequiredDialog(viewEvent.value)
            is MainProgressState -> showAsyncActionFailedDialog(viewEvent.value)
            // back to the root of the current tab
            is MainHomeState -> popToRoot()
            is MainWalletState -> {
                // Unlocked: the prompt is gone; a start that had no screen yet opens the wallets.
                isLockPromptShown = false
                // If the fragment container already holds a screen, for example one restored after
                // recreation, it is kept as it is.
                if (contentFragment() == null) viewModel.onWalletsScreenRequest()
            }
            is MainManageState, is MainSettingsState -> viewModel.showMainScreen(MainScreen.MANAGE, true)
            is MainReceiveState -> showSettingsScreen()
            is MainSendState -> supportFragmentManager.popBackStack()
            is MainResetState -> viewModel.showResetWallet()
            is MainBackupState -> viewModel.onBackupPhraseClicked()
            // the language changed
            is MainTokenState -> recreate()
            // the app was locked while in the background
            is MainAddTokenState -> showLockPrompt()
            // tokens were added: the wallets screen loads its list again
            is MainItemsState -> (supportFragmentManager.findFragmentByTag(MainScreen.WALLETS.name) as? WalletsFragment)?.retry()
            is MainSelectTokensState, is MainConfirmState -> Unit
        }
    }

    // ---- screens ----

    private fun showScreen(screen: MainScreen, bundle: Bundle?, selected: Boolean, parentScreen: MainScreen?) {
        // Returns without changing anything when no fragment can be built, for example
        // TOKEN_DETAILS with no erc20_contract in the bundle.
        val fragment = createScreen(screen, bundle) ?: return
        // A modal would cover the new screen, so it goes first.
        removeModal()
        // Example: WALLETS with no parent clears the stack and becomes the root. ITEMS with parent
        // WALLETS takes the else branch instead: WALLETS becomes the root and ITEMS is pushed on
        // top of it, so back returns to the wallets tab.
        if (screen in TABS && (parentScreen == null || parentScreen == screen)) {
            // A tab of its own: the back stack goes and the tab becomes the root.
            showRoot(screen, fragment)
        } else {
            // A tab over another tab, or a screen of a tab: its parent tab becomes the root first,
            // so back returns there; a screen without a parent goes over the current one.
            if (parentScreen != null && parentScreen in TABS && parentScreen != screen &&
                (supportFragmentManager.backStackEntryCount > 0 || contentFragment()?.tag != parentScreen.name)
            ) {
                // The parent is rebuilt only when it is not already the bare root. With WALLETS
                // alone on screen and an empty stack, opening WALLET just pushes WALLET. With
                // WALLET_SEND still pushed, the stack is cleared, a new WALLETS becomes the root,
                // and then WALLET is pushed.
                createScreen(parentScreen, null)?.let { showRoot(parentScreen, it) }
            }
            // The entry is named after the screen, which lets reset pop back to SELECT_TOKENS by
            // name and lets updateNavigation and getAnalyticsScreen map the fragment tag back to a
            // MainScreen.
            supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.fragmentContainer, fragment, screen.name)
                .addToBackStack(screen.name)
                .commit()
            // Runs the commit right away, so contentFragment and updateNavigation below already
            // see the new fragment.
            supportFragmentManager.executePendingTransactions()
        }
        // The bar is also refreshed by the back stack listener, but a root replaced through
        // commitNow adds no back stack entry, so that path depends on this call.
        if (selected) updateNavigation()
    }

    private fun showRoot(screen: MainScreen, fragment: Fragment) {
        // Pops every entry at once and synchronously, so the replace below starts from a bare
        // root; the root itself is never on the back stack and no pop removes it.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // commitNow cannot be combined with addToBackStack, which is what keeps the root outside
        // the stack.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment, screen.name)
            .commitNow()
    }

    /**
     * The fragment of each screen; null for a screen whose area is not part of the build yet.
     */
    private fun createScreen(screen: MainScreen, bundle: Bundle?): Fragment? = when (screen) {
        // Bundle keys are read with defaults: a missing string becomes "" through orEmpty, a
        // missing int reads as 0, a missing boolean as false, and a null bundle turns the optional
        // arguments into null.
        MainScreen.WALLETS -> WalletsFragment.newInstance()
        MainScreen.WALLET -> WalletFragment.create(bundle?.getString("asset_name").orEmpty(), WalletFragment.ContentType.TRANSACTIONS)
        // asset_scale is passed as null only when there is no bundle at all; a bundle without the
        // key gives 0.
        MainScreen.WALLET_SEND -> WalletFragment.create(bundle?.getString("asset_name").orEmpty(), WalletFragment.ContentType.SEND, bundle?.getInt("asset_scale"))
        MainScreen.WALLET_RECEIVE -> WalletFragment.create(bundle?.getString("asset_name").orEmpty(), WalletFragment.ContentType.RECEIVE, bundle?.getInt("asset_scale"))
        // The transaction details screen serves both the wallet flow and the items flow (see
        // ITEMS_TRANSACTION_DETAILS), with the same tx_hash key.
        MainScreen.WALLET_TRANSACTION_DETAILS -> TransactionDetailsFragment.newInstance(bundle?.getParcelable("tx_hash"))
        MainScreen.CONFIRM_CURRENCY_TRANSACTION -> ConfirmTransactionFragment.newInstance(bundle?.getParcelable("transaction_details"), ScreenType.CURRENCY_TRANSACTION)
        MainScreen.CONFIRM_ITEMS_TRANSACTION -> ConfirmTransactionFragment.newInstance(bundle?.getParcelable("transaction_details"), ScreenType.ITEMS_TRANSACTION)
        MainScreen.ITEMS -> ItemsFragment.newInstance(bundle?.getString("items_type"))
        MainScreen.NFT_ITEMS -> NftItemsFragment.newInstance(isBackButtonEnabled = false)
        // Always opens receiving for the DMC asset type as a standalone screen; the bundle is not
        // read.
        MainScreen.ITEMS_RECEIVE -> ReceiveFragment.newInstance(AssetType.DmcAssetType.name, isStandalone = true)
        // Both item screens build the same fragment, but each keeps its own tag, so analytics and
        // the back stack still tell them apart.
        MainScreen.ITEM_INFORMATION_SEND,
        MainScreen.ITEM_INFORMATION_NFT -> ItemInformationFragment.newInstance(bundle?.getParcelable("asset_item"),
            bundle?.getBoolean("has_send_button") ?: false, bundle?.getBoolean("has_receive_button") ?: false)
        // Null elements are dropped, and a missing array gives an empty one, so the fragment never
        // receives null.
        MainScreen.SEND_ITEMS_CONFIRMATION -> SendItemsConfirmationFragment.newInstance(
            bundle?.getParcelableArray("asset_items")?.filterNotNull()?.toTypedArray() ?: emptyArray())
        MainScreen.ITEMS_TRANSACTION_DETAILS -> TransactionDetailsFragment.newInstance(bundle?.getParcelable("tx_hash"))
        MainScreen.SELECT_TOKENS -> SelectTokensFragment.createFragment()
        // This is the one branch that yields null: without a contract address, showScreen shows
        // nothing.
        MainScreen.TOKEN_DETAILS -> bundle?.getString("erc20_contract")?.let { TokenDetailsFragment.newInstance(it) }
        MainScreen.ADD_CUSTOM_TOKEN -> CustomTokenFragment.newInstance()
        MainScreen.EDIT_CUSTOM_TOKEN -> CustomTokenFragment.newInstance(bundle?.getParcelable("erc20"))
        MainScreen.MANAGE -> SettingsFragment.newInstance(SettingsPage.MANAGE)
        // The screen name is passed as the fragment's view id; it comes back in navigateToNextStep
        // and onPasswordVerified, so the presenter can tell which flow the password belongs to.
        MainScreen.BACKUP_PHRASE_PASSWORD -> CurrentPasswordFragment.newInstance(screen.name, getString(R.string.settings_item_backup_phrase))
        MainScreen.BACKUP_PHRASE -> PhraseFragment.newInstance(getString(R.string.settings_item_backup_phrase), isNextStepButtonVisible = false)
        MainScreen.RESET_WALLET -> ResetWalletFragment.newInstance(DepositTarget.WALLET)
    }

    /**
     * Does nothing, so MainReceiveState causes no visible change.
     */
    private fun showSettingsScreen() = Unit

    /**
     * The content fragment is whatever is on top of the tab stack, the root when nothing is
     * pushed.
     */
    private fun contentFragment(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    private fun modalFragment(): Fragment? = supportFragmentManager.findFragmentById(R.id.modalContainer)

    /**
     * Leaves the tab's root showing; this pop is asynchronous, so the screen changes on the next
     * fragment manager pass.
     */
    private fun popToRoot() {
        removeModal()
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun updateNavigation() {
        // Tags that do not match a MainScreen name give null, which hides the bar just as a detail
        // screen does.
        val current = contentFragment()?.tag?.let { tag -> MainScreen.values().firstOrNull { it.name == tag } }
        val tab = current?.takeIf { it in TABS }
        // Example: WALLETS as root shows the bar with the wallets item selected; after WALLET is
        // pushed the tag is WALLET, which is not a tab, so the bar is hidden until back pops it.
        navigationView.visibility = if (tab != null) View.VISIBLE else View.GONE
        tab?.let { navigationView.setSelected(tabItemOf(it)) }
    }

    /**
     * A modal covers the content, so it counts as the current fragment whenever one exists.
     */
    override fun getCurrentFragment(): Fragment? = modalFragment() ?: contentFragment()

    override fun getAnalyticsScreen(fragment: Fragment): AnalyticsScreen? {
        // Fragments added without a tag have no analytics screen.
        val tag = fragment.tag ?: return null
        // Content screens are matched by MainScreen name first and modal steps by WalletFlowStep
        // name; dialog tags such as LOCK_PROMPT match neither and give null.
        return MainScreen.values().firstOrNull { it.name == tag }?.screen
            ?: WalletFlowStep.values().firstOrNull { it.name == tag }?.screen
    }

    // ---- modal steps ----

    private fun showModal(step: WalletFlowStep, bundle: Bundle?) {
        // PASSWORD is handled as an uncancellable login dialog rather than a fragment in the modal
        // container, and it sets the lock flag, so closing it finishes the activity.
        if (step == WalletFlowStep.PASSWORD) {
            // The password of a locked, not yet initialized wallet; initialization follows.
            showAuthDialog(AuthScreen.LOGIN, step.name, cancelable = false)
            isLockPromptShown = true
            return
        }
        // Replace leaves at most one modal at a time, and commitNow keeps it off the back stack,
        // so only removeModal takes it away.
        val fragment = createModal(step, bundle) ?: return
        supportFragmentManager.beginTransaction()
            .replace(R.id.modalContainer, fragment, step.name)
            .commitNow()
    }

    private fun createModal(step: WalletFlowStep, bundle: Bundle?): Fragment? = when (step) {
        // Unreachable from showModal, which returns earlier for PASSWORD; null keeps the when
        // exhaustive.
        WalletFlowStep.PASSWORD -> null
        WalletFlowStep.INITIALIZATION -> AsyncActionFragment.create(WalletConfirmationType.WALLET_INITIALIZATION)
        WalletFlowStep.PENDING_TRANSFER_CURRENCY -> AsyncActionFragment.create(WalletConfirmationType.PENDING_TRANSFER_CURRENCY)
        WalletFlowStep.PENDING_TRANSFER_ITEMS -> AsyncActionFragment.create(WalletConfirmationType.PENDING_TRANSFER_ITEMS)
        WalletFlowStep.DELETE_CURRENT_WALLET -> AsyncActionFragment.create(WalletConfirmationType.DELETE_CURRENT_WALLET)
        WalletFlowStep.AUTO_ADD_TOKENS -> AsyncActionFragment.create(WalletConfirmationType.AUTO_ADD_TOKENS)
        // Only the currency success screen receives an asset name, read from asset_name, and it
        // may be null.
        WalletFlowStep.SUCCESS_CURRENCY -> SuccessFragment.newInstance(TabType.CURRENCY, bundle?.getString("asset_name"))
        WalletFlowStep.SUCCESS_ITEMS -> SuccessFragment.newInstance(TabType.ITEMS, null)
        WalletFlowStep.WALLETS_MENU -> SetupWalletsFragment.create()
    }

    private fun removeModal() {
        // Committed now, so a screen shown right after this call is not covered by the old modal.
        modalFragment()?.let {
            supportFragmentManager.beginTransaction().remove(it).commitNow()
        }
    }

    private fun showLockPrompt() {
        // The unlock dialog is added only once, even if the lock event comes again, but the flag
        // is set in every case.
        if (supportFragmentManager.findFragmentByTag(LOCK_PROMPT_TAG) == null) {
            showAuthDialog(AuthScreen.UNLOCK, LOCK_PROMPT_TAG, cancelable = false)
        }
        isLockPromptShown = true
    }

    private fun showAuthDialog(type: AuthScreen, tag: String, cancelable: Boolean = true) {
        // A dialog already shown under this tag, for example one restored after recreation, is
        // kept and no second one is added.
        if (supportFragmentManager.findFragmentByTag(tag) != null) return
        AuthContainerDialog.create(type).apply {
            isCancelable = cancelable
        }.show(supportFragmentManager, tag)
    }

    /**
     * Every PasswordPrompt maps to exactly one AuthScreen; the prompt's name is used as the dialog
     * tag in onViewEvent.
     */
    private fun authScreenOf(prompt: PasswordPrompt): AuthScreen = when (prompt) {
        PasswordPrompt.TRANSACTION_PASSWORD_CURRENCY -> AuthScreen.TRANSACTION_CURRENCY
        PasswordPrompt.TRANSACTION_PASSWORD_ITEMS -> AuthScreen.TRANSACTION_ITEMS
        PasswordPrompt.SETTINGS_FINGERPRINT_PASSWORD -> AuthScreen.SETTINGS_FINGERPRINT_PASSWORD
    }

    // ---- dialogs ----

    private fun showUpdateDialog(requestId: Int, isForceUpdate: Boolean, data: Bundle) {
        // The tag holds the request id, so separate update requests can each show a dialog, while
        // the same request is never shown twice.
        val tag = "UPDATE_DIALOG_$requestId"
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            showUpdatePrompt(resources, supportFragmentManager, requestId, isForceUpdate, data, tag)
        }
    }

    /**
     * The fixed tag allows only one backup reminder at a time, whatever the request id; the
     * request id is what carries the button result back to the presenter.
     */
    private fun showBackupReminderDialog(requestId: Int) = showAlert("BACKUP_REMINDER_DIALOG") {
        setRequestId(requestId)
        setTitle(getString(R.string.main_backup_reminder_title))
        setMessage(getString(R.string.main_backup_reminder_message))
        setButtonsVerticalOrientation(true)
        setActionButtonText(getString(R.string.main_backup_reminder_backup))
        setNegativeButtonText(getString(R.string.main_backup_reminder_later))
    }

    /**
     * Also fixed-tagged: one terms dialog at a time, with a single accept button.
     */
    private fun showTermsRequiredDialog(requestId: Int) = showAlert("TERMS_REQUIRED_DIALOG") {
        setRequestId(requestId)
        setTitle(getString(R.string.main_terms_required_title))
        setMessage(getString(R.string.main_terms_required_message))
        setPositiveButtonText(getString(R.string.main_terms_required_accept))
    }

    /**
     * Tagged per request, so failures of different requests each get their own dialog.
     */
    private fun showAsyncActionFailedDialog(requestId: Int) = showAlert("ASYNC_ACTION_DIALOG_$requestId") {
        setRequestId(requestId)
        setTitle(getString(R.string.main_async_action_failed_title))
        setMessage(getString(R.string.main_async_action_failed_message))
        setPositiveButtonText(getString(R.string.main_async_action_failed_ok))
    }

    /**
     * The builder lambda runs only when no fragment has this tag yet.
     */
    private fun showAlert(tag: String, build: AlertDialogFragment.Builder.() -> Unit) {
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            AlertDialogFragment.builder().apply(build).show(supportFragmentManager, tag)
        }
    }

    override fun showDialog(dialogId: Int, requestCode: Int, tag: String?, args: Bundle?) {
        // Dialog requests from the fragments are not shown here; they go to the presenter, which
        // decides what to show.
        viewModel.onDialogResult(dialogId, requestCode, tag, args)
    }

    override fun onButtonClicked(requestId: Int, @IdRes id: Int) {
        // The clicked button's id is passed in the request code position, with no tag or
        // arguments.
        viewModel.onDialogResult(requestId, id, null, null)
    }

    override fun onCancelled(requestId: Int) {
        // A cancel is reported separately from a click, so the presenter can tell the two apart.
        viewModel.onDialogCancel(requestId)
    }

    // ---- routers of the fragments ----

    override fun navigateBack() {
        // The wallets screen's action button opens the wallets menu; the token details' back
        // button (WalletStateView) goes back.
        if (contentFragment() is WalletsFragment) viewModel.onWalletsMenuClicked() else onBackPressed()
    }

    /**
     * The alert's confirm starts adding tokens automatically, while dismissing it opens manual
     * token selection instead.
     */
    override fun onAlertConfirm() {
        viewModel.showAutoAddTokens()
    }

    override fun onAlertDismiss() {
        viewModel.showSelectTokens()
    }

    /**
     * The asset is identified only by its name here; the presenter builds the wallet screen from
     * it.
     */
    override fun onAssetSelected(assetName: String) {
        viewModel.showWalletAsset(assetName)
    }

    override fun openScreen(authScreen: AuthScreen) {
        // Unlocking or logging in succeeded, so the flag is cleared before the dialog closes, and
        // closeScreen will not finish the activity.
        if (authScreen == AuthScreen.UNLOCK || authScreen == AuthScreen.LOGIN) isLockPromptShown = false
        viewModel.onAuthenticationScreen(authScreen)
    }

    override fun closeScreen() {
        // The prompt of a locked app was closed without the password: the app is left locked.
        if (isLockPromptShown) finish()
    }

    /**
     * The confirm modal leaves before the presenter shows the async action it asked for.
     */
    override fun onConfirmed(type: WalletConfirmationType) {
        removeModal()
        viewModel.showAsyncActionScreen(type)
    }

    /**
     * The async action modal leaves before the presenter shows its result, such as a success step
     * or a failure dialog.
     */
    override fun showConfirmation(type: WalletConfirmationType, asset: String?) {
        removeModal()
        viewModel.showAsyncActionResult(type, asset)
    }

    // one asset's screens: back from the wallet, send, receive, details and confirm screens
    override fun hideProgress() = onBackPressed()

    /**
     * Opens the send screen for the coin with its decimals, which createScreen reads back as
     * asset_name and asset_scale.
     */
    override fun showCoin(coin: String, decimals: Int) = viewModel.showSendWallet(coin, decimals)

    /**
     * Opens the receive screen for the asset, with its decimals passed the same way.
     */
    override fun showBalance(balance: String, decimals: Int) = viewModel.showReceiveWallet(balance, decimals)

    /**
     * May be null; the details screen is then built with a null tx_hash.
     */
    override fun showTransfer(transfer: Parcelable?) = viewModel.showWalletTransactionDetails(transfer)

    override fun showReceipt(receipt: Parcelable) = viewModel.showCurrencyTransactionConfirm(receipt)

    override fun refresh() = onBackPressed()

    override fun showCodeInput() = onBackPressed()

    /**
     * The screen type tells the presenter whether a currency or an items transaction password is
     * asked for.
     */
    override fun onConfirmClicked(screenType: ScreenType) = viewModel.onTransactionPasswordScreen(screenType)

    override fun onCloseClicked() = onBackPressed()

    // after a send: the finished send flow leaves the back stack, so the screen shown next sits on the tab's root
    override fun showTab(tab: TabType, category: String?) {
        // Pops synchronously, so the screen the presenter opens next is placed on the tab's root
        // and the finished send flow cannot be reached with back.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        viewModel.onSuccessScreen(tab, category)
    }

    // the items screens: NFT items, the wallet's items, an item's page, the send confirmation
    override fun showProfile(parcelable: Parcelable) = viewModel.showNftItemInformation(parcelable)

    /**
     * Opens an item's page with its send button, tagged ITEM_INFORMATION_SEND.
     */
    override fun showTransactions(parcelable: Parcelable) = viewModel.showItemInformationSend(parcelable)

    override fun showAssets(parcelable: Parcelable?) = viewModel.showTransactionDetails(parcelable)

    /**
     * All selected items go together to the send confirmation, which reads them as the asset_items
     * array.
     */
    override fun showItems(parcelableArr: Array<Parcelable>) = viewModel.onSendItemsSelected(parcelableArr)

    override fun showEmpty() = viewModel.onReceiveItemsClicked()

    /**
     * The same presenter call is made by navigateBack when the wallets screen is on top.
     */
    override fun hideLoading() = viewModel.onWalletsMenuClicked()

    override fun closeItemInformation() = onBackPressed()

    override fun showReceive() = viewModel.showItemsReceive()

    /**
     * A single item goes to send, unlike showItems, which passes the whole selection.
     */
    override fun showSend(item: Parcelable) = viewModel.onSendItemSelected(item)

    override fun showNotification(notification: Parcelable) = viewModel.showConfirmItemsTransaction(notification)

    override fun showNoNotifications() = onBackPressed()

    // also the wallet page's action (the wallets menu)
    override fun showLoading() = if (contentFragment() is SettingsFragment) viewModel.openWalletsMenu() else viewModel.onReceiveItemsClicked()

    // the wallets menu (a modal): a wallet was added, the application was reset, the menu closed
    override fun showWalletsMenu() {
        // The menu modal leaves first, and the presenter then shows the wallets screen.
        removeModal()
        viewModel.onWalletsScreenRequest()
    }

    override fun showSettingsMenu() {
        // Clearing the task removes this activity and anything under it, so after the reset the
        // launcher is the only screen in the task.
        startActivity(Intent(this, LauncherActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        // The activity is finished explicitly as well, in addition to the task being cleared.
        finish()
    }

    /**
     * Only closes the modal; no other screen is requested.
     */
    override fun showPhraseScreen() = removeModal()

    // the wallet page: back up the phrase, delete the wallet; its other rows are on the settings page of the menu
    override fun hideDialog() = viewModel.onBackupPhraseMenu()

    /**
     * Deleting starts with the reset wallet screen, which is built with DepositTarget.WALLET.
     */
    override fun showLogout() = viewModel.showResetWallet()

    /**
     * The page is passed on to the presenter, which decides what to show.
     */
    override fun showPage(settingsPage: SettingsPage) = viewModel.showSettingsPage(settingsPage)

    /**
     * These callbacks go to presenter calls whose results are not shown here; the activity changes
     * nothing itself.
     */
    override fun showLanguageScreen() = viewModel.onIgnoredSelect()

    override fun showMainScreen() = viewModel.onIgnoredRefresh()

    override fun showManageScreen() = viewModel.onIgnoredClose()

    override fun showReset() = viewModel.onIgnoredCancel()

    override fun showSaveResult() = viewModel.onIgnoredDismiss()

    // the backup's password, then its words
    override fun navigateToNextStep(viewId: String) = viewModel.showManage(viewId)

    /**
     * After the password check, the same id leads to the backup phrase screen.
     */
    override fun onPasswordVerified(viewId: String) = viewModel.showBackupPhrase(viewId)

    override fun hidePrivacy() = viewModel.returnToManage()

    override fun showPrivacy() = viewModel.onSettingsDone()

    // delete the current wallet: back, backup first, the password was right
    override fun showAmountInput() = viewModel.onSettingsClosed()

    /**
     * The backup asked for before deleting a wallet goes to the same presenter call as the wallet
     * page's backup row.
     */
    override fun showConfirmation() = viewModel.onBackupPhraseMenu()

    /**
     * The right password leads to the delete step, which the presenter runs as an async action
     * modal.
     */
    override fun showError() = viewModel.showDeleteCurrentWallet()

    override fun showSuccess() = viewModel.onIgnoredBack()

    // the token list (back as hideProgress above), token details and the custom token form
    override fun showMessage(message: String) = viewModel.showTokenDetails(message)

    override fun showInitialSync() = viewModel.showAddCustomToken()

    /**
     * The token is passed on to be edited and reaches the form through the erc20 key.
     */
    override fun showState(asset: Erc20) = viewModel.showEditCustomToken(asset)

    override fun reset() {
        // back to the token list, closing the details and form above it
        hideSoftKeyboard(this)
        // With SELECT_TOKENS, TOKEN_DETAILS and EDIT_CUSTOM_TOKEN on the stack, the two entries
        // above the list are popped and the list stays. Without a SELECT_TOKENS entry, the call
        // returns false and a plain back press is used instead.
        if (!supportFragmentManager.popBackStackImmediate(MainScreen.SELECT_TOKENS.name, 0)) onBackPressed()
    }

    override fun hideKeyboard() = hideSoftKeyboard(this)

    /**
     * Closes the keyboard before the back press so it does not remain over the screen that comes
     * back.
     */
    override fun close() {
        hideSoftKeyboard(this)
        onBackPressed()
    }

    companion object {
        /**
         * Bundle key for isLockPromptShown across recreation.
         */
        private const val STATE_LOCK_PROMPT = "lock_prompt_shown"
        /**
         * Tag of the unlock dialog; the login dialog of the PASSWORD step uses the step's name
         * instead.
         */
        private const val LOCK_PROMPT_TAG = "LOCK_PROMPT"

        /**
         * The screens with a bottom bar item: only these become roots, and only while one of them
         * is on top is the bar shown.
         */
        private val TABS = listOf(MainScreen.WALLETS, MainScreen.ITEMS, MainScreen.NFT_ITEMS, MainScreen.MANAGE)

        /**
         * Reverse of tabItemOf for the bar's four items; any other id gives null, and the click is
         * then ignored.
         */
        private fun tabOf(@IdRes itemId: Int): MainScreen? = when (itemId) {
            R.id.navigationWallets -> MainScreen.WALLETS
            R.id.navigationItems -> MainScreen.ITEMS
            R.id.navigationNftItems -> MainScreen.NFT_ITEMS
            R.id.navigationManage -> MainScreen.MANAGE
            else -> null
        }

        /**
         * Only called with a member of TABS, so the else branch stands for WALLETS.
         */
        @IdRes
        private fun tabItemOf(screen: MainScreen): Int = when (screen) {
            MainScreen.ITEMS -> R.id.navigationItems
            MainScreen.NFT_ITEMS -> R.id.navigationNftItems
            MainScreen.MANAGE -> R.id.navigationManage
            else -> R.id.navigationWallets
        }
    }
}
