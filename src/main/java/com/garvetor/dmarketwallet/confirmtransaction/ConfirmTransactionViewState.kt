/*
 * Holds the values a confirm-transaction screen renders as one immutable ViewState: the asset, the
 * to and from addresses, the amount, fee and gas details and item details, with nullable fields
 * for values that may be absent.
 */
package com.garvetor.dmarketwallet.confirmtransaction

import com.garvetor.dmarketwallet.base.ViewState

data class ConfirmTransactionViewState(
    val barBackgroundRes: Int,
    val assetTicker: String,
    val to: String,
    val from: String?,
    val isShowAllAddressesButtonVisible: Boolean,
    val isAllAddressesVisible: Boolean,
    val additionalAddresses: String?,
    val amount: String?,
    val feeAssetTicker: String?,
    val feeAmount: String?,
    val feeUsdRate: String?,
    val gasLimit: String?,
    val gasPriceGwei: String?,
    val itemsCount: Int?,
    val itemImageUri: String?,
    val itemTitle: String?,
    val itemGameTitle: String?
) : ViewState
