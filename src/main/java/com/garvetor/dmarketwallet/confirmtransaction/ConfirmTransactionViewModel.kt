/*
 * Turns TransactionDetails into the confirmation screen's view state and emits confirm and close
 * events. setTransactionDetails has to run first: it fills the lateinit screenType and assetType
 * that onViewReady and publishState read, then publishes the first state. Later changes, the
 * show-more toggle and the Bitcoin name lookup, copy the current state instead of rebuilding it.
 * AddressBook handles currency parsing, names, address normalising and cache clearing.
 */
package com.garvetor.dmarketwallet.confirmtransaction

import com.garvetor.dmarketwallet.asset.TransactionDetails
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.util.emptyString
import com.garvetor.dmarketwallet.wallet2.AddressBook

internal class ConfirmTransactionViewModel(private val confirmTransactionInteractor: AddressBook) :
    BaseViewModel<ConfirmTransactionViewState, ConfirmTransactionEvent>() {
    private lateinit var screenType: ScreenType
    private lateinit var assetType: AssetType
    private var transactionDetails: TransactionDetails? = null

    private var showMore = false

    /**
     * Reads the lateinit assetType, so it needs setTransactionDetails to have run already.
     */
    override fun onViewReady() {
        if (assetType == AssetType.BitcoinAssetType) {
            loadAssetDetails()
        }
    }

    private fun loadAssetDetails() {
        confirmTransactionInteractor.observeName(assetType.name)
            .subscribe({ name ->
                viewState.value?.let {
                    // The name goes on a new line under the receiver. For example, receiver "abc"
                    // and name "X" give "abc\nX". Nothing happens if no state exists yet.
                    viewState.value = it.copy(to = (transactionDetails?.receiver ?: it.to) + "\n" + name)
                }
            }, { })
    }

    private fun publishState() {
        val transaction = transactionDetails ?: return
        // Three items give 3, while one item or none gives null.
        val isMultipleItems = transaction.itemsList?.size?.takeIf { it > 1 }
        // singleOrNull returns an item only when the list holds exactly one, which is what the
        // single-item card expects.
        val item = transaction.itemsList?.singleOrNull()
        // More than one unspent output turns on the show-more button.
        val transactionsCount = transaction.unspentOutputs?.let { if (it.size > 1) it.size else null }

        // The fee amount is dropped for DmcAssetType, which hides the fee row.
        viewState.value = ConfirmTransactionViewState(
            confirmTransactionInteractor.indexOf(assetType.name),
            assetType.ticker,
            transaction.receiver,
            assetName,
            transactionsCount != null,
            showMore,
            additionalDetails,
            transaction.amount,
            assetType.feeTicker,
            transaction.feeAmount.takeIf { assetType != AssetType.DmcAssetType },
            transaction.feeRate,
            transaction.gasLimit,
            transaction.gasPriceGwei,
            isMultipleItems,
            item?.imageUrl,
            item?.title,
            item?.gameTitle
        )
    }

    fun setTransactionDetails(transactionDetails: TransactionDetails?, screenType: String?) {
        // Null falls back to CURRENCY_TRANSACTION. A name with no matching enum entry makes
        // valueOf throw IllegalArgumentException.
        this.screenType = screenType?.let { ScreenType.valueOf(it) } ?: ScreenType.CURRENCY_TRANSACTION
        this.transactionDetails = transactionDetails
        assetType = transactionDetails?.assetName
            ?.let(confirmTransactionInteractor::parseCurrency)
            ?: AssetType.UnknownAssetType

        publishState()
    }

    // Every entry after the first one, one per line
    private val additionalDetails: String?
        get() {
            val unspentOutputs = transactionDetails?.unspentOutputs

            // For example, ["a","b","c"] gives "b\nc". A list with one entry or none gives null.
            return unspentOutputs
                ?.takeIf { it.size > 1 }
                ?.run { subList(1, size) }
                ?.joinToString("\n")
        }

    private val assetName: String?
        get() = if (assetType == AssetType.BitcoinAssetType) {
            transactionDetails?.unspentOutputs
                ?.firstOrNull() ?: String.emptyString()

        } else {
            confirmTransactionInteractor.normalizeAddress(assetType.name)
        }

    fun onCloseClicked() {
        // The cache is cleared before the event is posted, so it is cleared whether or not a
        // parent handles the close.
        confirmTransactionInteractor.clearCache()
        viewEvents.value = CloseEvent
    }

    fun onDetailsRequested() {
        viewEvents.value = ScreenTypeState(screenType)
    }

    fun toggleShowMore() {
        // The flag is kept outside the state so that every toggle flips it from its last value.
        showMore = !showMore
        viewState.value?.let {
            viewState.value = it.copy(isAllAddressesVisible = showMore)
        }
    }

    fun onCancel() {
        confirmTransactionInteractor.clearCache()
    }
}
