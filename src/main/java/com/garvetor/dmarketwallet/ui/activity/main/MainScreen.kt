/*
 * Enumerates the main screens, each with an optional AnalyticsScreen value; entries declared
 * without one get null from the default parameter.
 */
package com.garvetor.dmarketwallet.ui.activity.main

import com.garvetor.dmarketwallet.analytics.AnalyticsScreen

/**
 * Because screen defaults to null, WALLET, WALLET_SEND, WALLET_RECEIVE and BACKUP_PHRASE_PASSWORD
 * carry none, so any reader of screen must handle null.
 */
enum class MainScreen(val screen: AnalyticsScreen? = null) {
    WALLETS(AnalyticsScreen.homeWallets),
    ITEMS(AnalyticsScreen.homeItems),
    NFT_ITEMS(AnalyticsScreen.homeNft),
    MANAGE(AnalyticsScreen.manage),
    /**
     * No analytics screen is given here, so screen is null for this entry and the two that follow.
     */
    WALLET,
    WALLET_SEND,
    WALLET_RECEIVE,
    WALLET_TRANSACTION_DETAILS(AnalyticsScreen.transactionDetailsCurrency),
    ITEMS_RECEIVE(AnalyticsScreen.receiveItems),
    ITEM_INFORMATION_SEND(AnalyticsScreen.itemInformation),
    ITEM_INFORMATION_NFT(AnalyticsScreen.nftItemInformation),
    SEND_ITEMS_CONFIRMATION(AnalyticsScreen.sendItems),
    ITEMS_TRANSACTION_DETAILS(AnalyticsScreen.transactionDetailsItems),
    BACKUP_PHRASE_PASSWORD,
    BACKUP_PHRASE(AnalyticsScreen.backupView),
    RESET_WALLET(AnalyticsScreen.resetWallet),
    SELECT_TOKENS(AnalyticsScreen.selectTokens),
    TOKEN_DETAILS(AnalyticsScreen.tokenDetails),
    ADD_CUSTOM_TOKEN(AnalyticsScreen.addCustomToken),
    EDIT_CUSTOM_TOKEN(AnalyticsScreen.editCustomToken),
    CONFIRM_CURRENCY_TRANSACTION(AnalyticsScreen.confirmCurrencyTransaction),
    CONFIRM_ITEMS_TRANSACTION(AnalyticsScreen.confirmItemsTransaction);
}
