/*
 * Enumerates wallet flow steps; only PASSWORD sets an analytics screen, so every other step reads
 * screen as null.
 */
package com.garvetor.dmarketwallet.ui.activity.main

import com.garvetor.dmarketwallet.analytics.AnalyticsScreen

enum class WalletFlowStep(val screen: AnalyticsScreen? = null) {
    PASSWORD(AnalyticsScreen.lockApp),
    INITIALIZATION,
    PENDING_TRANSFER_CURRENCY,
    PENDING_TRANSFER_ITEMS,
    SUCCESS_CURRENCY,
    SUCCESS_ITEMS,
    WALLETS_MENU,
    DELETE_CURRENT_WALLET,
    AUTO_ADD_TOKENS
}
