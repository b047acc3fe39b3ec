package com.garvetor.dmarketwallet.assetwallet

import com.garvetor.dmarketwallet.base.ViewState

/**
 * Presenter state for Wallet View.
 *
 * @param backgroundResourceId background appearance resource identifier.
 * @param title asset title.
 * @param ticker asset ticker.
 * @param rateTicker rate for asset ticker value.
 * @param exchangeRate asset's rate value.
 * @param exchangeRateChange asset's rate value change.
 * @param balance asset's balance value.
 * @param balanceRate asset's balance cost.
 * @param isBalanceError true if balance value can not be resolved for any reason.
 * @param isExchangeRateError true if exchange rate can not be resolved for any reason.
 */
data class WalletViewState(val backgroundResourceId: Int,
                           val title: String,
                           val ticker: String,
                           val rateTicker: String,
                           val isBalanceError: Boolean,
                           val isExchangeRateError: Boolean,
                           val exchangeRate: String?,
                           val exchangeRateChange: Double?,
                           val balance: String?,
                           val balanceRate: String?): ViewState
