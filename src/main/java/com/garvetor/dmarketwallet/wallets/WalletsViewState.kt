package com.garvetor.dmarketwallet.wallets

import androidx.annotation.DrawableRes
import com.garvetor.dmarketwallet.base.ViewState

internal data class WalletsViewState(
    val walletId: Int,
    val walletName: String?,
    val isLoadingShown: Boolean,
    val isEmptyViewEnabled: Boolean,
    val isErrorEmptyView: Boolean,
    val itemStateMap: Map<String, ItemState>?
) : ViewState {

    /**
     * Sealed, so a when over the values of itemStateMap can cover Wallet and Total without an else
     * branch.
     */
    internal sealed class ItemState {
        /**
         * Amounts arrive as preformatted strings; only exchangeRateChange stays numeric, and it
         * may be null.
         */
        data class Wallet(
            val id: String,
            @DrawableRes val backgroundResourceId: Int,
            val title: String,
            val ticker: String,
            val rateTicker: String,
            val isBalanceError: Boolean,
            val isExchangeRateError: Boolean,
            val exchangeRate: String?,
            val exchangeRateChange: Double?,
            val balance: String?,
            val balanceRate: String?,
            val isEnabled: Boolean
        ) : ItemState()

        internal data class Total(
            val ticker: String,
            val isTotalBalanceError: Boolean,
            val balance: String?
        ) : ItemState()
    }
}
