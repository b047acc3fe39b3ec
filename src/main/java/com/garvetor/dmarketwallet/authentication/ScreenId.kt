/*
 * Lists the settings, password-change, reset and wallet-setup screens that
 * ShowSetupWalletsScreenEvent can target, each optionally paired with the AnalyticsScreen it
 * reports as. WalletState turns view ids back into these constants by name, so renaming a constant
 * changes which strings it accepts.
 */
package com.garvetor.dmarketwallet.authentication

import com.garvetor.dmarketwallet.analytics.AnalyticsScreen

enum class ScreenId(val route: AnalyticsScreen? = null) {
    WALLETS_MENU(AnalyticsScreen.walletsMenu),
    ADD_WALLET(AnalyticsScreen.addNewWallet),
    SETTINGS(AnalyticsScreen.settings), //settings
    LANGUAGE_SETTINGS(AnalyticsScreen.languageSettings), //language
    CHANGE_PASSWORD_CURRENT(AnalyticsScreen.changePass1),
    CHANGE_PASSWORD_SETUP(AnalyticsScreen.changePass2),
    CHANGE_PASSWORD_CONFIRM(AnalyticsScreen.changePass3),
    /**
     * The two progress screens pass no argument, so their route stays null.
     */
    CHANGE_PASSWORD_PROGRESS,
    TERMS(AnalyticsScreen.termsSettings),
    PRIVACY_POLICY(AnalyticsScreen.privacySettings),
    RESET_APPLICATION(AnalyticsScreen.resetApplication),
    RESET_APPLICATION_PROGRESS,
    PHRASE_INTRODUCTION(AnalyticsScreen.addNewWalletPhraseIntroduction), //create new wallet, seed phrase introduction
    PHRASE(AnalyticsScreen.addNewWalletPhrase), //seed phrase
    PHRASE_CONFIRMATION(AnalyticsScreen.addNewWalletConfirmPhrase),
    PHRASE_CONFIRMATION_2(AnalyticsScreen.addNewWalletConfirmPhrase2),
    WALLET_CREATION(AnalyticsScreen.createAdditionalWallet),
    WALLET_TYPE(AnalyticsScreen.selectWalletType),
    WALLETS_WORDS(AnalyticsScreen.selectWalletWords),
    RESTORE_PHRASE(AnalyticsScreen.phraseRestore),
    /**
     * Shares its route with RESTORE_PHRASE, so both restore screens report as the same analytics
     * screen.
     */
    DETERMINATE_RESTORE_PHRASE(AnalyticsScreen.phraseRestore),
    WALLET_DERIVATION(AnalyticsScreen.selectWalletDerevations)

}
