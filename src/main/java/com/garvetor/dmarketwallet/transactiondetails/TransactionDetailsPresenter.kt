/*
 * Turns one WalletTransaction into a TransactionDetailsItem.Details view state and handles the
 * screen's copy and close actions. setTransaction has to run first: it formats every field and
 * publishes the Details through viewState, or emits EmptyState through viewEvents when it is given
 * null. The copy methods read back the Details that is currently published and pass the chosen
 * string to the interactor's savePin, so before any Details exists they do nothing. Closing and
 * dialog results both emit LoadingState.
 */
package com.garvetor.dmarketwallet.transactiondetails

import android.os.Bundle
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.asset.TransactionStatus
import com.garvetor.dmarketwallet.asset.WalletTransaction
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.util.weiToGwei
import com.garvetor.dmarketwallet.wallet2.PinSource
import java.text.SimpleDateFormat
import java.util.Locale

class TransactionDetailsPresenter(
    private val transactionDetailsInteractor: PinSource,
) : BaseViewModel<TransactionDetailsItem, TransactionDetailsEvent>() {

    companion object {
        /**
         * Maps a status to the string resource shown as its title, and treats received and sent
         * both as success; the when has no else branch, so a new status value will not compile
         * until it is mapped here.
         */
        private fun mapStatusToTitleRes(status: TransactionStatus) =
            when (status) {
                TransactionStatus.RECEIVED,
                TransactionStatus.SENT,
                -> R.string.transaction_details_status_success
                TransactionStatus.IN_PROGRESS -> R.string.transaction_details_status_in_progress
                TransactionStatus.FAILED -> R.string.transaction_details_status_failed
            }
    }

    /**
     * Runs block with the current state as receiver only when that state is a Details; otherwise,
     * for example before setTransaction, the call is skipped silently.
     */
    private fun withDetails(block: TransactionDetailsItem.Details.() -> Unit) {
        (viewState.value as? TransactionDetailsItem.Details)?.let { details ->
            block.invoke(details)
        }
    }

    /**
     * Bitcoin gets no block height, matching the hidden height row; other assets show the height
     * as a decimal string, or null when it is absent.
     */
    private fun formatBlockHeight(transaction: WalletTransaction): String? {
        val isBitcoin = transaction.assetName == AssetType.BitcoinAssetType.name
        return if (isBitcoin) {
            null
        } else {
            transaction.blockHeight?.toString()
        }
    }

    /**
     * Formats the transaction fee in plain notation with no exponent; for Bitcoin the asset name
     * is appended after a space, other assets get the bare number, and a missing fee gives null.
     */
    private fun formatAmount(transaction: WalletTransaction): String? {
        val isBitcoin = transaction.assetName == AssetType.BitcoinAssetType.name
        val txnFee = transaction.txFee
        return if (isBitcoin && txnFee != null) {
            txnFee.toPlainString() + " ${transaction.assetName}"
        } else {
            txnFee?.toPlainString()
        }
    }

    private fun onError(throwable: Throwable) {
        viewEvents.value = EmptyState.INSTANCE
    }

    private fun showTransaction(transaction: WalletTransaction) {
        // A positive item count marks a transaction of items rather than coins: value then shows
        // the count, so 3 items gives "3", and no asset type is looked up.
        val isCsgoItems = transaction.itemCount > 0
        val value = if (isCsgoItems) {
            transaction.itemCount.toString()
        } else {
            transaction.amount.toPlainString()
        }
        val assetType = if (isCsgoItems) {
            null
        } else {
            transactionDetailsInteractor.getPinState(transaction.assetName)
        }
        val txReceiptStatus = mapStatusToTitleRes(transaction.status)
        val assetName = transaction.assetName
        // Height and block timestamp rows exclude each other: Bitcoin shows only the timestamp
        // row, and every other asset shows only the height row.
        val isBlockHeightVisible = assetName != AssetType.BitcoinAssetType.name
        val blockHeight = formatBlockHeight(transaction)
        // The fixed English locale keeps the three-letter month name independent of the device
        // language; HH gives 24-hour time.
        val timeStamp = SimpleDateFormat("MMM dd, yyyy, HH:mm", Locale.ENGLISH).format(transaction.dateMs)
        val contractAddress = transaction.contractAddress
        // Several addresses come comma-separated; each is shown on its own line
        val from = transaction.from?.replace(",", "\n")
        val to = transaction.to?.replace(",", "\n")
        val txnFee = formatAmount(transaction)
        val gasLimit = transaction.gasLimit?.toString()
        val gasUsed = transaction.gasUsed?.toString()
        val gasPrice = transaction.gasPriceGwei?.let { it.weiToGwei() }?.toPlainString()
        val nonce = transaction.nonce?.toString()
        val isBlockTimeStampVisible = assetName == AssetType.BitcoinAssetType.name
        // Only a non-negative height is shown here; a negative value gives null, just as a missing
        // one does.
        val blockTimeStamp = transaction.blockHeight?.takeIf { it >= 0L }?.toString()
        val confirmations = transaction.confirmations?.toString()
        val txSize = transaction.txSize?.toString()
        val txFeeSatoshi = transaction.txFeeSatoshi?.toString()
        // Copying is offered only for a single address
        val isFromCopyVisible = transaction.from?.contains(",")?.let { !it } ?: false
        val isToCopyVisible = transaction.to?.contains(",")?.let { !it } ?: false

        // Arguments are positional and must follow the Details constructor order, because two
        // String values swapped here would still compile; the gas price unit is always the literal
        // "Gwei".
        viewState.value = TransactionDetailsItem.Details(
            transaction.txHash,
            value,
            assetType,
            txReceiptStatus,
            isCsgoItems,
            transaction.itemCount,
            isBlockHeightVisible,
            blockHeight,
            timeStamp,
            contractAddress,
            from,
            to,
            txnFee,
            gasLimit,
            gasUsed,
            gasPrice,
            "Gwei",
            nonce,
            isBlockTimeStampVisible,
            blockTimeStamp,
            confirmations,
            txSize,
            txFeeSatoshi,
            isFromCopyVisible,
            isToCopyVisible
        )
    }

    /**
     * Null emits EmptyState through onError instead of publishing a state; the exception is only
     * passed along, never thrown.
     */
    fun setTransaction(walletTransaction: WalletTransaction?) {
        if (walletTransaction is WalletTransaction) {
            showTransaction(walletTransaction)
        } else {
            onError(IllegalArgumentException("Wrong wallet transaction instance"))
        }
    }

    /**
     * Every dialog result emits LoadingState, the same event as closing, whatever its ids or data
     * are.
     */
    fun onDialogResult(requestId: Int, buttonId: Int, editValue: String?, data: Bundle?) {
        viewEvents.value = LoadingState.INSTANCE
    }

    fun onCloseClicked() {
        viewEvents.value = LoadingState.INSTANCE
    }

    fun copyContractAddress() {
        withDetails {
            contractAddress?.let {
                transactionDetailsInteractor.savePin(it)
            }
        }
    }

    /**
     * Copies the from text as stored in Details, with commas already turned into newlines; a null
     * address copies nothing.
     */
    fun copyFromAddress() {
        withDetails {
            from?.let {
                transactionDetailsInteractor.savePin(it)
            }
        }
    }

    fun copyToAddress() {
        withDetails {
            to?.let {
                transactionDetailsInteractor.savePin(it)
            }
        }
    }

    /**
     * txnHash is non-null in Details, so this copies whenever a Details state exists.
     */
    fun copyTxnHash() {
        withDetails {
            transactionDetailsInteractor.savePin(txnHash)
        }
    }
}
