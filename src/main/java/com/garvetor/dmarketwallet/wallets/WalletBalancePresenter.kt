/*
 * Drives the wallet balance screen: it loads the active asset list, builds one row per asset plus
 * a USD total row keyed by the empty string, then fetches each asset's balance and USD rate
 * separately and merges them into the view state. handleWalletChange starts each run by clearing
 * the caches and building a cached asset-list Single, which onRefresh and network recovery then
 * replay. balances and exchangeRates keep the latest values, so a row's USD value can be computed
 * whichever request finishes last. pendingRequests counts the outstanding requests, so the total
 * is summed only once all of them have reported.
 */
package com.garvetor.dmarketwallet.wallets

import android.os.Bundle
import android.os.Parcelable

import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.asset.AssetExchangeRate
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.wallets.WalletsViewState.WalletsItem as Item
import com.garvetor.dmarketwallet.wallets.WalletsViewState.WalletsItem.TotalItem
import com.garvetor.dmarketwallet.wallets.WalletsViewState.WalletsItem.WalletItem as Wallet
import com.garvetor.dmarketwallet.util.disposeQuietly
import com.garvetor.dmarketwallet.util.removeTrailingZeros
import com.garvetor.dmarketwallet.util.usdRound
import com.garvetor.dmarketwallet.wallet2.CurrencyProvider

import io.reactivex.Single
import io.reactivex.disposables.Disposable

import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicInteger

/**
 * Request ID that onAlertResult matches in order to route the results of the dialog opened by
 * showConfirmAlert.
 */
private const val ALERT_FAILED_ERROR = 8888

/**
 * Button IDs sent with the alert request and compared again in handleAlertButton.
 */
private const val POSITIVE_BUTTON_ID = 88881
private const val NEGATIVE_BUTTON_ID = 88882
private const val NEUTRAL_BUTTON_ID = 88883

class WalletBalancePresenter(
    val walletsInteractor: CurrencyProvider
) : BaseViewModel<WalletsViewState, WalletEvent>() {

    /**
     * Must be assigned by handleWalletChange before subscribeToAssetList reads it, since reading a
     * lateinit property too early throws.
     */
    private lateinit var assetListSingle: Single<List<AssetType>>
    private var currentWalletSubscription: Disposable? = null
    private var networkSubscription: Disposable? = null
    private var wasNetworkUnavailable = false
    /**
     * Number of balance and rate callbacks still expected in the current run; it is set in
     * subscribeToAssetBalances and decremented in updateWalletItem.
     */
    private val pendingRequests = AtomicInteger()
    /**
     * Latest balance and rate for each asset name, kept so that each callback can pair with the
     * other's result; both are cleared on a wallet change and on a list failure.
     */
    private val balances: MutableMap<String, BigDecimal> = hashMapOf()
    private val exchangeRates: MutableMap<String, AssetExchangeRate?> = hashMapOf()

    fun showConfirmAlert() {
        viewEvents.l(
            ShowAlertRequest(
                requestId = ALERT_FAILED_ERROR,
                positiveButtonId = POSITIVE_BUTTON_ID,
                negativeButtonId = NEGATIVE_BUTTON_ID,
                neutralButtonId = NEUTRAL_BUTTON_ID
            )
        )
    }

    fun onAlertResult(requestId: Int, buttonId: Int, editValue: String?, data: Bundle?) {
        // Results for any other request ID are ignored.
        when (requestId) {
            ALERT_FAILED_ERROR -> handleAlertButton(buttonId)
            else -> {
            }
        }
    }

    private fun handleAlertButton(buttonId: Int) {
        // Neutral adds the tokens, negative opens the manual list; the positive (cancel) button,
        // and any other ID, has no action.
        when (buttonId) {
            NEUTRAL_BUTTON_ID -> viewEvents.l(AlertConfirm)
            NEGATIVE_BUTTON_ID -> viewEvents.l(AlertDismiss)
        }
    }

    fun refreshFromBase() {
        onViewReady()
    }

    /**
     * Only wallet rows react: a disabled row (every bitcoin asset, see handleAssetList) shows a
     * message, an enabled row with a loaded balance and no balance error is selected, and any
     * other row does nothing.
     */
    fun onWalletItemClick(itemId: String) {
        (viewState.value?.itemStateMap?.get(itemId) as? Wallet)?.let { item ->
            when {
                !item.isEnabled -> {
                    viewEvents.l(ShowMessage(R.string.wallets_temporary_unavailable))
                }
                !item.isBalanceError && item.balance != null -> {
                    viewEvents.l(AssetSelectedState(itemId))
                }
            }
        }
    }

    /**
     * Shows the loader on the current state, then replays the cached list, which also restarts the
     * balance and rate requests.
     */
    fun onRefresh() {
        viewState.value?.let { state ->
            viewState.l(state.copy(isLoadingShown = true))
        }
        subscribeToAssetList().disposeOnCleared()
    }

    fun onCloseClick() {
        viewEvents.l(NavigateBack)
    }

    override fun onCleared() {
        super.onCleared()
        // These two subscriptions are kept outside disposeOnCleared, so they are disposed here by
        // hand.
        currentWalletSubscription.disposeQuietly()
        networkSubscription.disposeQuietly()
    }

    /**
     * Also reached from refreshFromBase, so each call resets all data; subscribeToNetworkState
     * disposes the previous network subscription so subscriptions do not stack.
     */
    override fun onViewReady() {
        handleWalletChange()
        networkSubscription = subscribeToNetworkState()
    }

    /**
     * savedState is ignored; each count emitted by observeCount resets the screen through
     * handleCurrentWalletChange, which does not use the emitted value.
     */
    override fun restoreState(savedState: Parcelable?) {
        currentWalletSubscription = subscribeToCurrentWallet()
    }

    private fun subscribeToCurrentWallet() =
        walletsInteractor
            .observeCount()
            .subscribe(this::handleCurrentWalletChange)

    private fun handleCurrentWalletChange(walletId: Int) {
        handleWalletChange()
    }

    private fun subscribeToNetworkState(): Disposable {
        networkSubscription.disposeQuietly()
        return walletsInteractor
            .observeEnabled()
            .subscribe(this::handleNetworkState)
    }

    private fun handleNetworkState(isAvailable: Boolean) {
        if (isAvailable) {
            viewEvents.l(NetworkAvailable)
            // reload the assets once the network comes back
            if (wasNetworkUnavailable) {
                subscribeToAssetList().disposeOnCleared()
            }
        } else {
            viewEvents.l(NetworkUnavailable)
        }
        // Recorded after the check, so only a change from unavailable to available reloads the
        // list and repeated true values do not.
        wasNetworkUnavailable = !isAvailable
    }

    /**
     * Starts a fresh run: the view state is rebuilt with the loader on and no items, so rows from
     * the previous wallet are not kept.
     */
    private fun handleWalletChange() {
        balances.clear()
        exchangeRates.clear()
        viewState.l(
            WalletsViewState(
                walletId = walletsInteractor.getLimit(),
                walletName = walletsInteractor.getCurrency(),
                isLoadingShown = true,
                isErrorEmptyView = false,
                isEmptyViewEnabled = false,
                itemStateMap = null
            )
        )

        // cache() makes later subscriptions from onRefresh and network recovery replay this one
        // result instead of fetching the list again; a new wallet or a failed request gets a new
        // Single.
        assetListSingle = walletsInteractor
            .getActiveAssetList()
            .cache()

        subscribeToAssetList().disposeOnCleared()
    }

    /**
     * Rebuilds the item map in list order, with the total row first because a LinkedHashMap keeps
     * insertion order; rows no longer in the list are dropped.
     */
    private fun handleAssetList(assetList: List<AssetType>) {
        viewState.value?.let { state ->
            val previousData = state.itemStateMap

            val resultAssets = assetList
                .filterNot { it is AssetType.DmcAssetType || it.ticker == "DMT" } // ignore DMC and DMT

            val newData = linkedMapOf(
                "" to (previousData?.get("") ?: TotalItem("USD", false, null))
            ).apply {
                for (asset in resultAssets) {
                    // A row that already exists keeps its shown balance and rate values while its
                    // error flags are cleared, so a refresh does not blank figures that are still
                    // being fetched again.
                    val prevItem = previousData?.get(asset.name) as? Wallet
                    val newItem =
                        prevItem?.copy(
                            isBalanceError = false,
                            isExchangeRateError = false,
                            isEnabled = asset !is AssetType.BitcoinAssetType
                        )
                            ?: Wallet(
                                id = asset.name,
                                backgroundResourceId = walletsInteractor.getPrecision(asset.name),
                                title = asset.displayName,
                                ticker = asset.ticker,
                                rateTicker = "USD",
                                isBalanceError = false,
                                isExchangeRateError = false,
                                balance = null,
                                balanceRate = null,
                                exchangeRate = null,
                                exchangeRateChange = null,
                                isEnabled = asset !is AssetType.BitcoinAssetType
                            )
                    put(asset.name, newItem)
                }
            }

            viewState.l(
                state.copy(
                    itemStateMap = newData
                )
            )
        }

        // Passes the unfiltered list, so DMC and DMT assets still count in pendingRequests; their
        // callbacks find no row and only decrement the counter.
        subscribeToAssetBalances(assetList)
    }

    private fun subscribeToAssetList(): Disposable {
        // Empties the base class's disposables before subscribing, so subscriptions held there
        // from an earlier run are dropped before a new one starts.
        disposables.clear()
        return assetListSingle.subscribe(
            this::handleAssetList,
            this::handleAssetListError
        )
    }

    /**
     * cache() keeps the error as well, so a fresh Single is built here to make the next refresh
     * retry; the state switches to the error empty view with the loader off.
     */
    private fun handleAssetListError(throwable: Throwable) {
        assetListSingle = walletsInteractor
            .getActiveAssetList()
            .cache()
        balances.clear()
        exchangeRates.clear()

        viewState.l(
            WalletsViewState(
                walletId = walletsInteractor.getLimit(),
                walletName = walletsInteractor.getCurrency(),
                isLoadingShown = false,
                isErrorEmptyView = true,
                isEmptyViewEnabled = true,
                itemStateMap = null
            )
        )
    }

    private fun subscribeToAssetBalances(assetList: List<AssetType>) {
        // Each asset sends one balance request and one rate request, so three assets give six;
        // every callback decrements this counter in updateWalletItem.
        pendingRequests.set(assetList.size * 2)
        // With no assets no callback will ever run, so the total row and the loader are settled
        // here instead.
        if (assetList.isEmpty()) {
            viewState.value?.let { state ->
                state.itemStateMap?.put("", TotalItem("USD", true, null))
                viewState.l(state.copy(isLoadingShown = false))
            }
        }

        assetList.forEach { assetType ->
            val getBalance = TokenBalanceCallable(this, assetType)
            val getRate = TokenRateCallable(this, assetType)

            // Single.defer runs the callable on subscription; the success path and the error path
            // both end in updateWalletItem, so each request decrements the counter once.
            Single.defer(getBalance).subscribe(
                { updateBalance(it.first, it.second) },
                { handleBalanceError(assetType, it) }
            ).disposeOnCleared()

            Single.defer(getRate).subscribe(
                { updateExchangeRate(it.first, it.second) },
                { handleExchangeRateError(assetType, it) }
            ).disposeOnCleared()
        }
    }

    /**
     * Caches the rate, then fills in the row's USD value if the balance is already known; if the
     * balance arrived first, updateBalance left balanceRate unchanged and this call completes it.
     */
    private fun updateExchangeRate(assetType: AssetType, rate: AssetExchangeRate) {
        updateWalletItem(assetType) { prevItem ->
            exchangeRates[assetType.name] = rate

            val balance = balances[assetType.name]

            prevItem.copy(
                isExchangeRateError = false,
                exchangeRate = rate.usdRate.usdRound().removeTrailingZeros().toPlainString(),
                exchangeRateChange = rate.usdRatePercentChange,
                balanceRate = if (!prevItem.isBalanceError && balance != null) {
                    (rate.usdRate * balance).usdRound().removeTrailingZeros().toPlainString()
                } else {
                    // Without a usable balance the earlier USD value is kept rather than cleared.
                    prevItem.balanceRate
                }
            )
        }
    }

    /**
     * Drops the cached rate so that a later balance result cannot pair with it, and clears the
     * row's rate and USD value.
     */
    private fun handleExchangeRateError(assetType: AssetType, error: Throwable) {
        exchangeRates.remove(assetType.name)

        updateWalletItem(assetType) { prevItem ->
            prevItem.copy(
                isExchangeRateError = true,
                exchangeRate = null,
                exchangeRateChange = null,
                balanceRate = null
            )
        }
    }

    /**
     * Mirrors updateExchangeRate: whichever of the two results arrives second multiplies with the
     * cached value, e.g. a balance of 2.5 and a usdRate of 100 give 250 before usdRound and
     * removeTrailingZeros format it.
     */
    private fun updateBalance(assetType: AssetType, balance: BigDecimal) {
        updateWalletItem(assetType) { prevItem ->
            balances[assetType.name] = balance
            val rate = exchangeRates[assetType.name]

            prevItem.copy(
                isBalanceError = false,
                balance = balance.toPlainString(),
                balanceRate = if (!prevItem.isExchangeRateError && rate != null) {
                    (balance * rate.usdRate).usdRound().removeTrailingZeros().toPlainString()
                } else {
                    prevItem.balanceRate
                }
            )
        }
    }

    /**
     * Clears the cached balance and the row's balance and USD value, while the rate fields stay.
     */
    private fun handleBalanceError(assetType: AssetType, error: Throwable) {
        balances.remove(assetType.name)

        updateWalletItem(assetType) { prevItem ->
            prevItem.copy(
                isBalanceError = true,
                balance = null,
                balanceRate = null
            )
        }
    }

    /**
     * Decrements the counter even when the asset has no row, so filtered assets still let the run
     * finish; the transform's result replaces the row inside the existing map.
     */
    private fun updateWalletItem(assetType: AssetType, transform: (Wallet) -> Item) {
        pendingRequests.decrementAndGet()

        viewState.value?.let { state ->
            val prevItem = state.itemStateMap?.get(assetType.name) as? Wallet
            if (prevItem != null) {
                state.itemStateMap?.put(assetType.name, transform(prevItem))
            }

            if (pendingRequests.get() == 0) { // finished fetching data

                // Sums balanceRate over asset rows that have neither error, skipping the total row
                // key and the add_tokens key; rows worth 250 and 10.5 plus one failed row give
                // 260.5.
                var totalUsdBalance = 0.toBigDecimal()
                var hasValidItems = false
                state.itemStateMap
                    ?.filterKeys { it.isNotEmpty() && it != "add_tokens" }
                    ?.values
                    ?.forEach { item ->
                        item as Wallet
                        if (!item.isBalanceError && !item.isExchangeRateError) {
                            item.balanceRate?.let { totalUsdBalance += BigDecimal(it) }
                            hasValidItems = true
                        }
                    }

                state.itemStateMap?.apply {
                    // If no row is fully valid, the total row gets its flag set and no amount, and
                    // the loader is turned off.
                    if (!hasValidItems) {
                        put("", TotalItem("USD", true, null))
                        viewState.l(
                            state.copy(
                                isLoadingShown = false
                            )
                        )
                    } else {
                        put(
                            "",
                            TotalItem(
                                "USD",
                                false, totalUsdBalance.usdRound()
                                    .removeTrailingZeros().toPlainString()
                            )
                        )
                    }
                }

            }

            // Runs after every callback, so the loader stays on until the last request has
            // reported.
            viewState.l(
                state.copy(
                    isLoadingShown = pendingRequests.get() > 0
                )
            )
        }
    }
}
