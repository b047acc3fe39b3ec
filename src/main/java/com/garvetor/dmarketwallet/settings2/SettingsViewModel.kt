/*
 * A settings screen model that keeps one state object for three pages (main list, language picker,
 * wallet management) and sends one-off navigation events through viewEvents. setScreenType must be
 * called first: it stores the page, builds the item list from the settingsInteractor getters, then
 * subscribes to the streams that patch that list in place. Clicks are routed by the stored page to
 * per-page handlers that either call the interactor or emit an event. Dialog results and the
 * rename request feed back into the same viewState, and every subscription is handed to
 * disposeOnCleared.
 */
package com.garvetor.dmarketwallet.settings2

import android.os.Bundle
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.analytics.ActivityHandler
import com.garvetor.dmarketwallet.analytics.AnalyticsEvent
import com.garvetor.dmarketwallet.language.Language
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.wallet2.ItemListView

/**
 * Request id placed in the rename event from handleManageItemClick; onDialogResult acts only when
 * this id comes back.
 */
private const val REQUEST_CODE_CHANGE_WALLET_NAME = 7000
private const val REQUEST_CODE_CHANGE_WALLET_NAME_ERROR = 7001

class SettingsViewModel(
    private val settingsInteractor: ItemListView,
    private val analytics: ActivityHandler
) : BaseViewModel<SettingsViewState, SettingsEvent>() {

    /**
     * Read once, on the first language page build, and reused by every later buildLanguageItems
     * call.
     */
    private val availableLanguageList by lazy { settingsInteractor.getItems() }

    /**
     * Every click and refreshState reads this, so calling them before setScreenType throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var type: SettingsPage

    /**
     * Each item id is the key that handleMainItemClick matches and that observeSettingsChanges
     * searches for when it patches a single row.
     */
    private fun buildMainItems() = mutableListOf<SettingsViewState.Item>(
        SettingsViewState.Item.Parent(
            id = "LANGUAGE",
            text = R.string.settings_item_language,
            iconId = R.drawable.setting_language,
            subText = settingsInteractor.getSelectedItem().displayName.toTitleText()
        ),
        SettingsViewState.Item.Parent(
            id = "CHANGE_PASSWORD",
            text = R.string.settings_item_change_password,
            iconId = R.drawable.setting_change_password
        ),
        SettingsViewState.Item.Switch(
            id = "UNLOCK_WALLET",
            text = R.string.settings_item_unlock_wallet,
            iconId = R.drawable.setting_unlock_wallet,
            checked = settingsInteractor.hasMore()
        ),
        SettingsViewState.Item.Parent(
            id = "TERMS",
            text = R.string.settings_item_terms,
            iconId = R.drawable.setting_terms
        ),
        SettingsViewState.Item.Parent(
            id = "PRIVACY_POLICY",
            text = R.string.settings_item_privacy_policy,
            iconId = R.drawable.setting_privacy_policy
        ),
        SettingsViewState.Item.Parent(
            id = "CONTACT_SUPPORT",
            text = R.string.settings_item_contact_support,
            iconId = R.drawable.setting_contact_support
        ),
        SettingsViewState.Item.Parent(
            id = "RESET_APPLICATION",
            text = R.string.settings_item_reset_application,
            iconId = R.drawable.setting_reset_application
        )
    ).apply {
        // Inserting at index 3 pushes TERMS from index 3 to 4 and grows the list from seven items
        // to eight.
        if (settingsInteractor.isLoading()) {
            // the fingerprint switch goes right after the unlock switch
            add(
                3,
                SettingsViewState.Item.Switch(
                    id = "FINGERPRINT",
                    iconId = R.drawable.auth_fingerprint,
                    text = R.string.settings_item_fingerprint,
                    checked = settingsInteractor.isEmpty()
                )
            )
        }
    }

    /**
     * The rename row shows the same text or numeric fallback that walletTitle puts in the title.
     */
    private fun buildWalletItems() = mutableListOf<SettingsViewState.Item>(
        SettingsViewState.Item.Card(
            id = "WALLET_NAME",
            text = R.string.settings_item_wallet_name,
            iconId = R.drawable.setting_wallet_name,
            subText = settingsInteractor.getTitle()?.toTitleText() ?: settingsInteractor.getPageSize()
                .toTitleRes()
        ),
        SettingsViewState.Item.Parent(
            id = "BACKUP_PHRASE",
            text = R.string.settings_item_backup_phrase,
            iconId = R.drawable.setting_backup_phrase
        )
    ).apply {
        // The reset row is appended last, so a value of 2 gives three rows while 0 or 1 gives two.
        if (settingsInteractor.getSelectedIndex() > 1) {
            add(
                SettingsViewState.Item.Parent(
                    id = "RESET_WALLET",
                    text = R.string.settings_item_reset_wallet,
                    iconId = R.drawable.setting_reset_wallet
                )
            )
        }
    }

    /**
     * Each radio id is the enum constant's name, which setLanguage turns back into the constant
     * with Language.valueOf. Only the entry equal to the passed language gets the final true flag.
     */
    private fun buildLanguageItems(language: Language) =
        availableLanguageList.map {
            SettingsViewState.Item.Radio(
                it.name,
                0,
                0,
                it.displayName,
                null,
                it == language
            )
        }

    /**
     * One-off event that carries no data.
     */
    fun onResetRequested() {
        viewEvents.value = SettingsOpenState.INSTANCE
    }

    /**
     * The state is published before any subscription starts, so the observers'
     * viewState.value?.let blocks find a value to copy.
     */
    fun setScreenType(type: SettingsPage) {
        this.type = type

        viewState.value = when (type) {
            SettingsPage.MAIN -> SettingsViewState(
                title = SettingsViewState.Title.ResourceId(R.string.settings_action_bar_title_main),
                rightImageId = R.drawable.back,
                items = buildMainItems()
            )
            SettingsPage.LANGUAGE -> SettingsViewState(
                title = SettingsViewState.Title.ResourceId(R.string.settings_action_bar_title_language),
                rightImageId = R.drawable.back,
                items = buildLanguageItems(settingsInteractor.getSelectedItem())
            )
            SettingsPage.MANAGE -> SettingsViewState(
                title = walletTitle(),
                leftImageId = R.drawable.wallets_menu,
                items = buildWalletItems()
            )
        }

        // Each call subscribes again for the chosen page, and earlier subscriptions stay
        // registered with disposeOnCleared.
        when (type) {
            SettingsPage.MAIN -> observeSettingsChanges()
            SettingsPage.LANGUAGE -> observeLanguage()
            SettingsPage.MANAGE -> observeWalletName()
        }
    }

    fun onDialogResult(requestId: Int, buttonId: Int, editValue: String?, data: Bundle?) {
        // only a confirmed rename dialog with a value renames the wallet
        when (requestId) {
            // Only button id 400 with a non-null editValue reaches renameWallet; any other request
            // or button id is ignored.
            REQUEST_CODE_CHANGE_WALLET_NAME -> when (buttonId) {
                400 -> editValue?.let {
                    renameWallet(it)
                }
            }
        }
    }

    /**
     * Nothing happens unless isLoading() returns true, the same check that decides whether the
     * fingerprint row exists.
     */
    fun onLockRequested() {
        if (settingsInteractor.isLoading()) {
            settingsInteractor.refreshItems()
        }
    }

    /**
     * On success the title and wallet rows are rebuilt from the getters rather than from
     * newWalletName, so they show whatever the interactor now returns.
     */
    private fun renameWallet(newWalletName: String) {
        val disposable = settingsInteractor.search(newWalletName)
            .subscribe(
                {
                    viewState.value?.let {
                        viewState.value = it.copy(
                            title = walletTitle(),
                            items = buildWalletItems()
                        )
                    }
                },
                {
                    // The failure is reported as an event carrying the error request code;
                    // viewState is left as it was.
                    viewEvents.value = SettingsCodeState(REQUEST_CODE_CHANGE_WALLET_NAME_ERROR)
                }
            )
        disposeOnCleared(disposable)
    }

    /**
     * Each emitted name rebuilds the whole radio list, which moves the checked mark to that
     * language. A name that is not an enum constant makes valueOf throw inside the subscriber.
     */
    private fun observeLanguage() {
        val disposable = settingsInteractor.observeQuery()
            .subscribe { language ->
                viewState.value?.let {
                    viewState.value =
                        it.copy(items = buildLanguageItems(Language.valueOf(language)))
                }
            }
        disposeOnCleared(disposable)
    }

    /**
     * The three streams below each replace one row by id in a copied list, leaving the other rows
     * and the title as they were.
     */
    private fun observeSettingsChanges() {
        val disposableQuery = settingsInteractor.observeQuery()
            .subscribe { language ->
                viewState.value?.let { viewState ->
                    this.viewState.value = viewState.copy(
                        items = viewState.items.toMutableList().apply {
                            // indexOfFirst returns -1 when the row is missing, and takeIf turns
                            // that into null so nothing is replaced.
                            indexOfFirst {
                                it.id == "LANGUAGE"
                            }.takeIf {
                                it != -1
                            }?.let {
                                this[it] = (this[it] as SettingsViewState.Item.Parent).copy(
                                    subText = Language.valueOf(language).displayName.toTitleText()
                                )
                            }
                        }
                    )
                }
            }
        disposeOnCleared(disposableQuery)

        // Emitted values become the checked state of the UNLOCK_WALLET switch.
        val has = settingsInteractor.hasMoreObservable()
            .subscribe { unlockValue ->
                viewState.value?.let {
                    viewState.value = it.copy(
                        items = it.items.toMutableList().apply {
                            indexOfFirst { viewState ->
                                viewState.id == "UNLOCK_WALLET"
                            }.takeIf { index ->
                                index != -1
                            }?.let { index ->
                                this[index] = (this[index] as SettingsViewState.Item.Switch).copy(
                                    checked = unlockValue
                                )
                            }
                        }
                    )
                }
            }
        disposeOnCleared(has)

        // If isLoading() was false when the list was built, there is no FINGERPRINT row, the index
        // is -1 and the emitted value is dropped.
        val disposableLoading = settingsInteractor.observeLoading()
            .subscribe { available ->
                viewState.value?.let {
                    viewState.value =
                        it.copy(items = it.items.toMutableList().apply {
                            indexOfFirst { viewState ->
                                viewState.id == "FINGERPRINT"
                            }.takeIf { index ->
                                index != -1
                            }?.let {
                                this[it] = (this[it] as SettingsViewState.Item.Switch).copy(
                                    checked = available
                                )
                            }
                        })
                }
            }
        disposeOnCleared(disposableLoading)
    }

    private fun observeWalletName() {
        // The emitted value is not read. Every emission just rebuilds the title and wallet rows
        // from the current getters.
        val disposable = settingsInteractor.observePage()
            .subscribe {
                viewState.value?.let {
                    viewState.value = it.copy(
                        title = walletTitle(),
                        items = buildWalletItems()
                    )
                }
            }
        disposeOnCleared(disposable)
    }

    /**
     * Example: getTitle() returns null and getPageSize() returns 3, giving WalletId(3); a non-null
     * title wins over the number.
     */
    private fun walletTitle() =
        settingsInteractor.getTitle()?.toTitleText()
            ?: settingsInteractor.getPageSize().toTitleRes()

    private fun Int.toTitleRes() = SettingsViewState.Title.WalletId(this)

    private fun String.toTitleText() = SettingsViewState.Title.SimpleString(this)

    /**
     * The same item id means different things on each page, so the stored page type chooses the
     * handler.
     */
    fun onItemClick(itemId: String) {
        when(type) {
            SettingsPage.MAIN -> {
                handleMainItemClick(itemId)
            }
            SettingsPage.LANGUAGE -> {
                setLanguage(itemId)
            }
            SettingsPage.MANAGE -> {
                handleManageItemClick(itemId)
            }
        }
    }

    /**
     * The id comes from a radio row built from an enum name, so valueOf maps it back to the same
     * constant.
     */
    private fun setLanguage(itemId: String) {
        settingsInteractor.selectItem(Language.valueOf(itemId))
    }

    /**
     * Ids not built by buildMainItems throw IllegalArgumentException rather than being ignored.
     */
    private fun handleMainItemClick(itemId: String) {
        when(itemId) {
            "LANGUAGE" -> {
                viewEvents.value = SettingsLanguageState.INSTANCE
            }
            "CHANGE_PASSWORD" -> {
                viewEvents.value = SettingsLogoutState.INSTANCE
            }
            "UNLOCK_WALLET" -> {
                // The switch is not flipped here; hasMoreObservable is what updates its checked
                // state.
                settingsInteractor.clearSelection()
            }
            "TERMS" -> {
                viewEvents.value = SettingsRefreshState.INSTANCE
            }
            "PRIVACY_POLICY" -> {
                viewEvents.value = SettingsResetState.INSTANCE
            }
            "CONTACT_SUPPORT" -> {
                // The analytics event is sent before the navigation event.
                analytics.dispatch(AnalyticsEvent.clickSupportSettings)
                viewEvents.value = SettingsManageState.INSTANCE
            }
            "FINGERPRINT" -> {
                onFingerprintClick()
            }
            "RESET_APPLICATION" -> {
                viewEvents.value = SettingsNoneState.INSTANCE
            }
            else -> throw IllegalArgumentException("Unknown main item ID")
        }
    }

    /**
     * Does nothing when isLoading() is false. Otherwise isEmpty() true calls refreshItems, and
     * false emits the close event.
     */
    private fun onFingerprintClick() {
        if (settingsInteractor.isLoading()) {
            if (settingsInteractor.isEmpty()) {
                settingsInteractor.refreshItems()
            } else {
                viewEvents.value = SettingsCloseState.INSTANCE
            }
        }
    }

    private fun handleManageItemClick(itemId: String) {
        when (itemId) {
            "WALLET_NAME" -> {
                // The event carries the rename request code, the numeric fallback and the current
                // title, which may be null.
                viewEvents.value = SettingsItemState(
                    REQUEST_CODE_CHANGE_WALLET_NAME,
                    settingsInteractor.getPageSize(),
                    settingsInteractor.getTitle()
                )
            }
            "BACKUP_PHRASE" -> {
                viewEvents.value = SettingsSaveState.INSTANCE
            }
            "RESET_WALLET" -> {
                viewEvents.value = SettingsMainState.INSTANCE
            }
            else -> {
                // Any id other than the three wallet rows throws.
                throw IllegalArgumentException("Unknown manage item ID")
            }
        }
    }

    /**
     * Re-emits the current page as an event, so it also requires setScreenType to have run.
     */
    fun refreshState() {
        viewEvents.value = SettingTypeItem(type)
    }
}
