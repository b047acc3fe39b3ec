/*
 * Turns calls from the view and emissions from the session-status source into navigation events
 * posted on viewEvents, such as MainScreen2 screens, ModalScreen steps, AuthDialogScreen prompts,
 * OpenUrlScreen links and singleton state objects. The init block keeps four subscriptions in
 * disposables. Dialogs are tracked by integer request codes: showAsyncActionScreen posts 1000 to
 * 1004, the auth-state stream 1005, a TermsRequired upgrade 1006 and checkWalletUnlocked 1007, and
 * onDialogResult and onDialogCancel map these codes back to the next event. restoreState picks the
 * first screen only when the saved state is null or isFirstLaunch is true, and saveState always
 * builds BaseViewModelState(false). Many public methods post the same event under different names.
 */
package com.garvetor.dmarketwallet.ui.activity.main

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.garvetor.dmarketwallet.analytics.ActivityHandler
import com.garvetor.dmarketwallet.analytics.AnalyticsEvent
import com.garvetor.dmarketwallet.asset.Erc20
import com.garvetor.dmarketwallet.di.session.UpgradeEvent
import com.garvetor.dmarketwallet.wallet.WalletState
import com.garvetor.dmarketwallet.wallet2.SessionStatusSource
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.base.BaseViewModelState
import com.garvetor.dmarketwallet.base.ViewState
import com.garvetor.dmarketwallet.asyncaction.WalletConfirmationType
import com.garvetor.dmarketwallet.auth2.AuthScreen
import com.garvetor.dmarketwallet.confirmtransaction.ScreenType
import com.garvetor.dmarketwallet.items.AssetTab
import com.garvetor.dmarketwallet.settings2.SettingsPage
import com.garvetor.dmarketwallet.navigation.tab.TabType

/**
 * mainInteractor supplies the observed streams and the wallet actions (unlock, clearCache, start
 * and stop watching); analytics receives the click and success events built from asset names.
 */
class MainPresenter constructor(
    private val mainInteractor: SessionStatusSource,
    private val analytics: ActivityHandler
) : BaseViewModel<ViewState, MainEvent>() {
    init {

        // Every limits emission posts the MainTokenState singleton, whatever value it carries.
        disposables.add(mainInteractor.observeLimits().subscribe {
            viewEvents.postEvent(MainTokenState.INSTANCE)
        })

        // Token-stream values go to onUpgradeEvent, which reacts only to TermsRequired.
        disposables.add(mainInteractor.observeTokens().subscribe {
            onUpgradeEvent(it)
        })

        mainInteractor.reset()

        // A false value is dropped; only true posts MainAddTokenState.
        disposables.add(mainInteractor.observeBiometric().subscribe { needChange ->
            if (needChange) {
                viewEvents.postEvent(MainAddTokenState.INSTANCE)
            }
        })
        // The auth-state value is destructured into canBePostponed and url. It opens dialog 1005
        // with the url under "application_update_url", the same key onDialogResult reads back when
        // button 100 is pressed.
        disposables.add(mainInteractor.observeAuthState().subscribe { (canBePostponed, url) ->
            viewEvents.postEvent(
                NavigationEvent(
                    1005,
                    canBePostponed,
                    bundleOf("application_update_url" to url)
                )
            )
        })
    }

    /**
     * Only the BACKUP_PHRASE_PASSWORD id is accepted, which posts the backup phrase screen with
     * MANAGE as its parent; any other string throws IllegalArgumentException.
     */
    fun showBackupPhrase(currentPasswordViewId: String) {
        when (currentPasswordViewId) {
            MainScreen.BACKUP_PHRASE_PASSWORD.name -> viewEvents.postEvent(
                MainScreen2(
                    screen = MainScreen.BACKUP_PHRASE,
                    parentScreen = MainScreen.MANAGE
                )
            )
            else -> throw IllegalArgumentException("Unknown current password screen ID")
        }
    }

    /**
     * The analytics name is built by concatenation, so assetName "Gold" dispatches
     * "clickReceiveGold" before the receive screen gets the name and scale.
     */
    fun showReceiveWallet(assetName: String, assetScale: Int) {
        analytics.dispatch(AnalyticsEvent("clickReceive$assetName"))
        viewEvents.postEvent(
            MainScreen2(
                screen = MainScreen.WALLET_RECEIVE,
                bundle = bundleOf(
                    "asset_name" to assetName,
                    "asset_scale" to assetScale
                )
            )
        )
    }

    /**
     * Posts the same event as showItemsReceive; onReceiveItemsClicked also dispatches analytics.
     */
    fun showReceiveItems() {
        viewEvents.postEvent(
            MainScreen2(
                screen = MainScreen.ITEMS_RECEIVE
            )
        )
    }

    /**
     * Intentionally posts nothing.
     */
    fun noop() {

    }

    /**
     * When the state is non-null and isFirstLaunch is false, nothing is posted and the view keeps
     * its current screens. A non-null state of another type fails the cast.
     */
    override fun restoreState(savedState: Parcelable?) {
        if (savedState == null || (savedState as BaseViewModelState).isFirstLaunch)
            when (mainInteractor.getSettings()) {
                // A wallet not yet initialized that is locked gets the password modal. Otherwise it gets the
                // initialization flow.
                WalletState.NOT_INITIALIZED -> if (mainInteractor.isLocked) showPasswordModal() else showInitialization()
                // An initialized wallet goes straight to the wallets list, with no password modal,
                // whether or not it is locked.
                WalletState.INITIALIZED -> showWalletsScreen()
            }
    }


    /**
     * The stored flag is always false, so a later restoreState with this state routes nowhere.
     */
    override fun saveState(): Parcelable? {
        return BaseViewModelState(
            false
        )
    }

    override fun onViewResumed() {
        // Watching restarts whenever the view shows again, which undoes a stopWatching from
        // dialog 1007.
        mainInteractor.startWatching()
    }

    /**
     * Only cancels of 1000, 1005 and 1006 go home; cancels of 1001 to 1004 and 1007 post nothing.
     */
    fun onDialogCancel(requestId: Int) {
        when (requestId) {
            1000, 1005, 1006 ->
                viewEvents.postEvent(
                    MainHomeState.INSTANCE
                )
        }
    }

    /**
     * Each branch either yields one event, posted once at the end, or returns early so nothing is
     * posted twice.
     */
    fun onAuthenticationScreen(type: AuthScreen) {
        val event = when (type) {
            AuthScreen.LOGIN -> {
                // LOGIN posts the INITIALIZATION modal itself and returns before the final post.
                showInitialization()
                return
            }
            AuthScreen.UNLOCK -> {
                // The unlock call runs before MainWalletState is posted, so the wallet screen
                // follows the unlock.
                mainInteractor.unlock()
                MainWalletState.INSTANCE
            }
            AuthScreen.TRANSACTION_CURRENCY -> ModalScreen(WalletFlowStep.PENDING_TRANSFER_CURRENCY)
            AuthScreen.TRANSACTION_ITEMS -> {
                // Only the items branch dispatches analytics; the currency branch posts its modal
                // without an analytics event.
                analytics.dispatch(AnalyticsEvent.pendingTransferItems)
                ModalScreen(WalletFlowStep.PENDING_TRANSFER_ITEMS)
            }
            // Other screen types are ignored
            else -> return
        }
        viewEvents.postEvent(event)
    }

    private fun showPasswordModal() = viewEvents.postEvent(ModalScreen(WalletFlowStep.PASSWORD))

    private fun showInitialization() = viewEvents.postEvent(ModalScreen(WalletFlowStep.INITIALIZATION))

    /**
     * Shared by restoreState, onWalletsScreenRequest and showAsyncActionResult; posts WALLETS with
     * no parent.
     */
    private fun showWalletsScreen() = viewEvents.postEvent(
        MainScreen2(
            screen = MainScreen.WALLETS
        )
    )

    /**
     * Both confirm screens put their details under "transaction_details"; the screen value tells
     * them apart.
     */
    fun showCurrencyTransactionConfirm(
        transactionDetails: Parcelable
    ) = viewEvents.postEvent(
        MainScreen2(
            screen = MainScreen.CONFIRM_CURRENCY_TRANSACTION,
            bundle = bundleOf(
                "transaction_details" to transactionDetails
            )
        )
    )

    fun showConfirmItemsTransaction(
        transactionDetails: Parcelable
    ) = viewEvents.postEvent(
        MainScreen2(
            screen = MainScreen.CONFIRM_ITEMS_TRANSACTION,
            bundle = bundleOf(
                "transaction_details" to transactionDetails
            )
        )
    )

    /**
     * Each code yields an event posted once at the end, or returns without posting. Buttons are
     * checked only for 1005 and 1007; the other codes ignore buttonId, editValue and data.
     */
    fun onDialogResult(
        requestId: Int,
        buttonId: Int,
        editValue: String?,
        data: Bundle?
    ) {
        val event = when (requestId) {
            1000 -> {
                MainHomeState.INSTANCE
            }
            // Application update dialog
            1005 -> {
                // Button 100 with a non-null data bundle holding the url posts OpenUrlScreen; any
                // other case posts nothing.
                if (buttonId == 100) {
                    data?.getString("application_update_url")?.let { url ->
                        viewEvents.postEvent(OpenUrlScreen(url))
                    }
                }
                return
            }
            // All four codes lead to settings, so the async action that posted them cannot be
            // recovered here.
            1001,
            1002,
            1003,
            1004 -> MainSettingsState.INSTANCE
            1006 -> {
                // Clearing the cache is the whole reaction to dialog 1006; no screen is posted.
                mainInteractor.clearCache()
                return
            }
            // Dialog shown by checkWalletUnlocked
            1007 -> {
                when (buttonId) {
                    300 -> {
                        // Button 300 only stops watching. Button 400 also stops watching and then
                        // opens the backup screen. In both cases onViewResumed starts watching
                        // again.
                        mainInteractor.stopWatching()
                        return
                    }
                    400 -> {
                        mainInteractor.stopWatching()
                        MainBackupState.INSTANCE
                    }
                    else -> return
                }
            }
            else -> return
        }
        viewEvents.postEvent(event)
    }

    /**
     * The send-capable item view sets has_send_button true; showNftItemInformation sets both send
     * and receive flags false.
     */
    fun showItemInformationSend(item: Parcelable) = viewEvents.postEvent(
        MainScreen2(
            screen = MainScreen.ITEM_INFORMATION_SEND,
            bundle = bundleOf(
                "asset_item" to item,
                "has_send_button" to true
            )
        )
    )

    /**
     * Same screen and bundle as showWalletAsset but with no analytics; used by onSuccessScreen for
     * CURRENCY.
     */
    private fun showWalletScreen(assetName: String) = viewEvents.postEvent(
        MainScreen2(
            screen = MainScreen.WALLET,
            bundle = bundleOf(
                "asset_name" to assetName
            )
        )
    )

    /**
     * Opens ITEMS on the TRANSACTIONS tab, using its name string as items_type and ITEMS as its
     * own parent.
     */
    private fun showSuccessItems() = viewEvents.postEvent(
        MainScreen2(
            screen = MainScreen.ITEMS,
            bundle = bundleOf(
                "items_type" to AssetTab.TRANSACTIONS.name
            ),
            parentScreen = MainScreen.ITEMS
        )
    )

    /**
     * Items go under "asset_items" as an array; onSendItemSelected wraps a single item in a
     * one-element array so both paths use the same key and type.
     */
    private fun showSendItemsConfirmation(
        items: Array<Parcelable>
    ) = viewEvents.postEvent(
        MainScreen2(
            screen = MainScreen.SEND_ITEMS_CONFIRMATION,
            bundle = bundleOf(
                "asset_items" to items
            )
        )
    )

     /**
      * For assetName "Gold" the analytics name is "clickSendGold".
      */
     fun showSendWallet(assetName: String, assetScale: Int) {
        analytics.dispatch(AnalyticsEvent("clickSend$assetName"))
        viewEvents.postEvent(
            MainScreen2(
                screen = MainScreen.WALLET_SEND,
                bundle = bundleOf(
                    "asset_name" to assetName,
                    "asset_scale" to assetScale
                )
            )
        )
    }

    private fun showWalletsMenu() = viewEvents.postEvent(ModalScreen(WalletFlowStep.WALLETS_MENU))

    /**
     * The whole Parcelable, not a string, is stored under "tx_hash", as in showTransactionDetails.
     */
    fun showWalletTransactionDetails(walletTransaction: Parcelable?) =
        viewEvents.postEvent(
            MainScreen2(
                screen = MainScreen.WALLET_TRANSACTION_DETAILS,
                bundle = bundleOf(
                    "tx_hash" to walletTransaction
                )
            )
        )

    /**
     * Posts MainCountState(1007) only when no PIN is set; button 300 or 400 is then handled by
     * onDialogResult. Called only from onSuccessScreen.
     */
    private fun checkWalletUnlocked() {
        if (!mainInteractor.isPinSet) {
            viewEvents.postEvent(MainCountState(1007))
        }
    }

    fun showNftItemInformation(item: Parcelable) = viewEvents.postEvent(
        MainScreen2(
            screen = MainScreen.ITEM_INFORMATION_NFT,
            bundle = bundleOf(
                "asset_item" to item,
                "has_send_button" to false,
                "has_receive_button" to false
            )
        )
    )

    /**
     * Only TermsRequired has a branch; it opens dialog 1006, whose result clears the cache and
     * whose cancel goes home. Other subtypes post nothing.
     */
    private fun onUpgradeEvent(upgradeEvent: UpgradeEvent) {
        when (upgradeEvent) {
            is UpgradeEvent.TermsRequired -> viewEvents.postEvent(MainIndexState(1006))
        }
    }

    /**
     * Each of the two ScreenType values maps to the matching PasswordPrompt inside one
     * AuthDialogScreen.
     */
    fun onTransactionPasswordScreen(screenType: ScreenType) {
        viewEvents.postEvent(
            AuthDialogScreen(
                when (screenType) {
                    ScreenType.ITEMS_TRANSACTION -> PasswordPrompt.TRANSACTION_PASSWORD_ITEMS
                    ScreenType.CURRENCY_TRANSACTION -> PasswordPrompt.TRANSACTION_PASSWORD_CURRENCY
                }
            )
        )
    }

    fun showManage() = viewEvents.postEvent(MainManageState.INSTANCE)

    fun showTokenDetails(erc20Contract: String) {
        viewEvents.postEvent(
            MainScreen2(
                screen = MainScreen.TOKEN_DETAILS,
                bundle = bundleOf(
                    "erc20_contract" to erc20Contract
                )
            )
        )
    }

    /**
     * WALLETS is the root and gets a null parent, and every other screen gets WALLETS as parent;
     * for example, TOKEN_DETAILS posts with parent WALLETS. The posted selected flag keeps its
     * default of true.
     */
    fun showMainScreen(mainScreen: MainScreen, isSelected: Boolean) {
        viewEvents.postEvent(
            MainScreen2(
                mainScreen,
                parentScreen = if (mainScreen == MainScreen.WALLETS) null else MainScreen.WALLETS
            )
        )
    }

    fun onSendRequest(requestId: Int) {
        viewEvents.postEvent(MainSendState.INSTANCE)
    }

    fun onResetRequest(requestId: Int) {
        viewEvents.postEvent(MainResetState.INSTANCE)
    }

    fun onSettingsRequest() {
        viewEvents.postEvent(MainSettingsState.INSTANCE)
    }

    fun onWalletsScreenRequest() {
        showWalletsScreen()
    }

    fun showResetWallet() = viewEvents.postEvent(
        MainScreen2(
            screen = MainScreen.RESET_WALLET
        )
    )

    fun showAddCustomToken() = viewEvents.postEvent(
        MainScreen2(
            screen = MainScreen.ADD_CUSTOM_TOKEN
        )
    )

    fun showSettings() {
        viewEvents.postEvent(MainSettingsState.INSTANCE)
    }

    fun showEditCustomToken(erc20: Erc20) = viewEvents.postEvent(
        MainScreen2(
            screen = MainScreen.EDIT_CUSTOM_TOKEN,
            bundle = bundleOf(
                "erc20" to erc20
            )
        )
    )

    private fun showBackupPhrasePassword() = viewEvents.postEvent(
        MainScreen2(
            screen = MainScreen.BACKUP_PHRASE_PASSWORD
        )
    )

    fun showManage(currentPasswordViewId: String) {
        viewEvents.postEvent(MainManageState.INSTANCE)
    }

    /**
     * Every settings page posts MainManageState.
     */
    fun showSettingsPage(settingsScreenType: SettingsPage) = viewEvents.postEvent(MainManageState.INSTANCE)

    fun showItemsReceive() {
        viewEvents.postEvent(
            MainScreen2(
                screen = MainScreen.ITEMS_RECEIVE
            )
        )
    }

    /**
     * Opens the delete modal; the result comes back through showAsyncActionResult with
     * DELETE_CURRENT_WALLET, which shows the wallets list.
     */
    fun showDeleteCurrentWallet() = viewEvents.postEvent(ModalScreen(WalletFlowStep.DELETE_CURRENT_WALLET))

    fun onSuccessScreen(successScreenType: TabType, assetName: String?) {
        when (successScreenType) {
            TabType.CURRENCY -> assetName?.let { showWalletScreen(it) }
            TabType.ITEMS -> showSuccessItems()
        }
        // The PIN check runs after the success-screen event, so the 1007 dialog is posted after
        // it. It still runs when CURRENCY has a null assetName and no screen was posted.
        checkWalletUnlocked()
    }

    fun onSendItemSelected(item: Parcelable) {
        showSendItemsConfirmation(arrayOf(item))
    }

    fun onBackupPhraseMenu() {
        showBackupPhrasePassword()
    }

    fun showAutoAddTokens() {
        viewEvents.postEvent(ModalScreen(WalletFlowStep.AUTO_ADD_TOKENS))
    }

    fun showTransactionDetails(walletTransaction: Parcelable?) = viewEvents.postEvent(
        MainScreen2(
            screen = MainScreen.ITEMS_TRANSACTION_DETAILS,
            bundle = bundleOf(
                "tx_hash" to walletTransaction
            )
        )
    )

    fun onBackupPhraseClicked() {
        showBackupPhrasePassword()
    }

    fun onReceiveItemsClicked() {
        analytics.dispatch(AnalyticsEvent.clickReceiveItems)
        viewEvents.postEvent(
            MainScreen2(
                screen = MainScreen.ITEMS_RECEIVE
            )
        )
    }

    fun onSendItemsSelected(items: Array<Parcelable>) = showSendItemsConfirmation(items)

    fun showWalletAsset(assetName: String) {
        analytics.dispatch(AnalyticsEvent("click$assetName"))
        viewEvents.postEvent(
            MainScreen2(
                screen = MainScreen.WALLET,
                bundle = bundleOf(
                    "asset_name" to assetName
                )
            )
        )
    }

    /**
     * Types handled here yield one event posted at the end, except INITIALIZATION and
     * DELETE_CURRENT_WALLET, which return after posting the wallets screen. CHANGE_PASSWORD, which
     * showAsyncActionScreen accepts, reaches the else branch here and throws.
     */
    fun showAsyncActionResult(asyncActionScreenType: WalletConfirmationType, assetName: String?) {
        val event = when (asyncActionScreenType) {
            // After the current wallet is deleted, the wallets of the next one are shown.
            WalletConfirmationType.INITIALIZATION, WalletConfirmationType.DELETE_CURRENT_WALLET -> {
                showWalletsScreen()
                return
            }
            WalletConfirmationType.WITHDRAW_CURRENCY -> {
                // Analytics runs only for a non-null name, for example "successGold". A null name
                // still goes into the modal bundle under asset_name.
                assetName?.let {
                    analytics.dispatch(AnalyticsEvent("success$it"))
                }
                ModalScreen(
                    modalScreen = WalletFlowStep.SUCCESS_CURRENCY,
                    bundle = bundleOf("asset_name" to assetName)
                )
            }
            WalletConfirmationType.WITHDRAW_ITEM -> {
                analytics.dispatch(AnalyticsEvent.successItems)
                ModalScreen(
                    modalScreen = WalletFlowStep.SUCCESS_ITEMS
                )
            }
            WalletConfirmationType.AUTO_ADD_TOKENS -> {
                // AUTO_ADD_TOKENS posts two events in order: first the wallets screen, then
                // MainItemsState.
                showWalletsScreen()
                MainItemsState.INSTANCE
            }
            else -> throw IllegalArgumentException("Unexpected asyncActionScreenType: $asyncActionScreenType")
        }
        viewEvents.postEvent(event)
    }

    fun showAsyncActionScreen(asyncActionScreenType: WalletConfirmationType) {
        // WITHDRAW_CURRENCY and AUTO_ADD_TOKENS share request code 1001, so onDialogResult cannot
        // tell them apart. Codes 1001 to 1004 all lead to MainSettingsState, and 1000 leads to
        // MainHomeState.
        val requestCode = when (asyncActionScreenType) {
            WalletConfirmationType.INITIALIZATION -> 1000
            WalletConfirmationType.WITHDRAW_CURRENCY, WalletConfirmationType.AUTO_ADD_TOKENS -> 1001
            WalletConfirmationType.WITHDRAW_ITEM -> 1002
            WalletConfirmationType.DELETE_CURRENT_WALLET -> 1003
            WalletConfirmationType.CHANGE_PASSWORD -> 1004
            else -> throw IllegalArgumentException("Unexpected asyncActionScreenType: $asyncActionScreenType")
        }
        viewEvents.postEvent(MainProgressState(requestCode))
    }

    /**
     * This method and the nine below all post MainManageState, the same as both showManage
     * overloads.
     */
    fun openManage() = viewEvents.postEvent(MainManageState.INSTANCE)

    fun navigateToManage() = viewEvents.postEvent(MainManageState.INSTANCE)

    fun returnToManage() = viewEvents.postEvent(MainManageState.INSTANCE)

    fun onManageClicked() = viewEvents.postEvent(MainManageState.INSTANCE)

    fun onManageSelected() = viewEvents.postEvent(MainManageState.INSTANCE)

    fun onSettingsBack() = viewEvents.postEvent(MainManageState.INSTANCE)

    fun onSettingsClosed() = viewEvents.postEvent(MainManageState.INSTANCE)

    fun onSettingsDone() = viewEvents.postEvent(MainManageState.INSTANCE)

    fun onSettingsCancelled() = viewEvents.postEvent(MainManageState.INSTANCE)

    fun onSettingsFinished() = viewEvents.postEvent(MainManageState.INSTANCE)

    /**
     * These handlers post nothing and leave the current screen as it is.
     */
    fun onIgnoredBack() {}

    fun onIgnoredClose() {}

    fun onIgnoredOpen() {}

    fun onIgnoredRefresh() {}

    fun onIgnoredSelect() {}

    fun onIgnoredCancel() {}

    fun onIgnoredDismiss() {}

    /**
     * Posts two events in order, the SELECT_TOKENS screen and then MainSelectTokensState. That
     * state is posted as the object itself, not through INSTANCE like the other states.
     */
    fun showSelectTokensAndNotify() {
        viewEvents.postEvent(
            MainScreen2(
                screen = MainScreen.SELECT_TOKENS
            )
        )
        viewEvents.postEvent(MainSelectTokensState)
    }

    /**
     * Same event as onSelectTokensClicked and openSelectTokens, without the extra state that
     * showSelectTokensAndNotify posts.
     */
    fun showSelectTokens() = viewEvents.postEvent(
        MainScreen2(
            screen = MainScreen.SELECT_TOKENS
        )
    )

    fun onSelectTokensClicked() = viewEvents.postEvent(
        MainScreen2(
            screen = MainScreen.SELECT_TOKENS
        )
    )

    fun openSelectTokens() = viewEvents.postEvent(
        MainScreen2(
            screen = MainScreen.SELECT_TOKENS
        )
    )

    /**
     * This method and the two below all open the WALLETS_MENU modal through the same private
     * helper.
     */
    fun onWalletsMenuClicked() {
        showWalletsMenu()
    }

    fun onWalletsMenuRequested() {
        showWalletsMenu()
    }

    fun openWalletsMenu() {
        showWalletsMenu()
    }
}
