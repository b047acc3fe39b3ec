/*
 * Snapshot of the wallets screen: the selected wallet, loading and empty-view flags, and the list
 * rows held in a string-keyed map.
 */
package com.garvetor.dmarketwallet.wallets

import androidx.annotation.DrawableRes
import com.garvetor.dmarketwallet.base.ViewState

data class WalletsViewState(
    val walletId: Int,
    val walletName: String?,
    val isLoadingShown: Boolean,
    val isEmptyViewEnabled: Boolean,
    val isErrorEmptyView: Boolean,
    val itemStateMap: MutableMap<String, WalletsItem>?
) : ViewState {

    /**
     * Rows are a per-wallet WalletItem or a TotalItem summary. Because WalletsItem is sealed, a
     * when over it can cover both without an else branch.
     */
    sealed class WalletsItem {
        data class WalletItem(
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
        ) : WalletsItem()

        data class TotalItem(
            val ticker: String,
            val isTotalBalanceError: Boolean,
            val balance: String?
        ) : WalletsItem()
    }
}
