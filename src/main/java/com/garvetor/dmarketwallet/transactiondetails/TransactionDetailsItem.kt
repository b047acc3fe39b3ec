/*
 * Holds the one view state of the transaction details screen: a flat record of display-ready
 * strings, flags and counts that the presenter builds from a single wallet transaction.
 */
package com.garvetor.dmarketwallet.transactiondetails

import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.base.ViewState

sealed class TransactionDetailsItem : ViewState {
    /**
     * Nullable text fields are null when the transaction had no such value; txReceiptStatus holds
     * a string resource id, not a raw status code.
     */
    data class Details(
        val txnHash: String,
        val value: String,
        val assetType: AssetType?,
        val txReceiptStatus: Int,
        val isAssetItem: Boolean,
        val assetItemCount: Int,
        val isBlockHeightVisible: Boolean,
        val blockHeight: String?,
        val timeStamp: String,
        val contractAddress: String?,
        val from: String?,
        val to: String?,
        val txnFee: String?,
        val gasLimit: String?,
        val gasUsed: String?,
        val gasPrice: String?,
        val gasPriceTicker: String,
        val nonce: String?,
        val isBlockTimeStampVisible: Boolean,
        val blockTimeStamp: String?,
        val confirmations: String?,
        val txSize: String?,
        val txFeeSatoshi: String?,
        val isFromCopyVisible: Boolean,
        val isToCopyVisible: Boolean,
    ) : TransactionDetailsItem()
}
