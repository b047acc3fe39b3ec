/*
 * Lists the analytics screen names the app reports. Each value wraps one string, which
 * FirebaseAnalyticsTracker.openScreen passes to Firebase as the current screen name. All values
 * are built once, when the companion is first used, and are shared from then on. Callers pick the
 * value that matches the screen being shown, so a new screen needs a new property here with its
 * own string.
 */
package com.garvetor.dmarketwallet.analytics

/**
 * This is a plain class with no equals override, so AnalyticsScreen("main") and
 * AnalyticsScreen.main compare unequal. Always use the companion values rather than constructing
 * new instances.
 */
class AnalyticsScreen(val screenName: String) {
    /**
     * The companion is named SCREENS, so each value can be reached as either AnalyticsScreen.main
     * or AnalyticsScreen.SCREENS.main.
     */
    companion object SCREENS {
        val main = AnalyticsScreen("main")

        /**
         * These are the create-wallet screens. Number suffixes such as those on phraseCreate1 and
         * phraseCreate2 keep the names of separate steps distinct, because Firebase only sees the
         * string.
         */
        val termsConfirmCreate = AnalyticsScreen("termsConfirmCreate")
        val viewTerms = AnalyticsScreen("viewTerms")
        val viewPolicy = AnalyticsScreen("viewPolicy")
        val setPassCreate = AnalyticsScreen("setPassCreate")
        val confirmPassCreate = AnalyticsScreen("confirmPassCreate")
        val phraseCreate1 = AnalyticsScreen("phraseCreate1")

        val phraseCreate2 = AnalyticsScreen("phraseCreate2")
        val backupVerify1 = AnalyticsScreen("backupVerify1")
        val backupVerify2 = AnalyticsScreen("backupVerify2")

        /**
         * These restore-wallet screens have their own strings, so restore traffic is reported
         * apart from the create screens above.
         */
        val termsConfirmRestore = AnalyticsScreen("termsConfirmRestore")
        val phraseRestore = AnalyticsScreen("phraseRestore")
        val setPassRestore = AnalyticsScreen("setPassRestore")
        val confirmPassRestore = AnalyticsScreen("confirmPassRestore")

        val walletCreate = AnalyticsScreen("walletCreate")
        val homeWallets = AnalyticsScreen("homeWallets")
        val homeItems = AnalyticsScreen("homeItems")
        val homeNft = AnalyticsScreen("homeNft")
        val setupNft = AnalyticsScreen("setupNft")
        val manage = AnalyticsScreen("manage")
        val transactionDetailsCurrency = AnalyticsScreen("transactionDetailsCurrency")
        val itemInformation = AnalyticsScreen("itemInformation")
        val nftItemInformation = AnalyticsScreen("nftItemInformation")
        val transactionDetailsItems = AnalyticsScreen("transactionDetailsItems")
        val sendItems = AnalyticsScreen("sendItems")
        val passSendItems = AnalyticsScreen("passSendItems")
        /**
         * The string matches AnalyticsEvent.successItems, but here it reaches Firebase as a screen
         * name through setCurrentScreen rather than as an event through logEvent.
         */
        val successItems = AnalyticsScreen("successItems")
        val receiveItems = AnalyticsScreen("receiveItems")

        val lockApp = AnalyticsScreen("lockApp")

        val selectTokens = AnalyticsScreen("selectTokens")
        val tokenDetails = AnalyticsScreen("tokenDetails")
        val addCustomToken = AnalyticsScreen("addCustomToken")
        val editCustomToken = AnalyticsScreen("editCustomToken")

        val termsGdpr = AnalyticsScreen("termsGdpr")
        val privacyGdpr = AnalyticsScreen("privacyGdpr")

        val confirmCurrencyTransaction = AnalyticsScreen("confirmCurrencyTransaction")
        val confirmItemsTransaction = AnalyticsScreen("confirmItemsTransaction")

        val walletsMenu = AnalyticsScreen("walletsMenu")
        val settings = AnalyticsScreen("settings")
        val resetWallet = AnalyticsScreen("resetWallet")
        val resetApplication = AnalyticsScreen("resetApplication")
        val changePass1 = AnalyticsScreen("changePass1")
        val changePass2 = AnalyticsScreen("changePass2")
        val changePass3 = AnalyticsScreen("changePass3")
        val languageSettings = AnalyticsScreen("languageSettings")
        val backupView = AnalyticsScreen("backupView")
        val termsSettings = AnalyticsScreen("termsSettings")
        val privacySettings = AnalyticsScreen("privacySettings")

        /**
         * Each string equals its property name, including the spelling in selectWalletDerevations.
         * This lets values in reports be matched back to these properties.
         */
        val addNewWallet = AnalyticsScreen("addNewWallet")
        val addNewWalletPhraseIntroduction = AnalyticsScreen("addNewWalletPhraseIntroduction")
        val addNewWalletPhrase = AnalyticsScreen("addNewWalletPhrase")
        val addNewWalletConfirmPhrase = AnalyticsScreen("addNewWalletConfirmPhrase")
        val addNewWalletConfirmPhrase2 = AnalyticsScreen("addNewWalletConfirmPhrase2")

        val createAdditionalWallet = AnalyticsScreen("createAdditionalWallet")
        val selectWalletType = AnalyticsScreen("selectWalletType")
        val selectWalletWords = AnalyticsScreen("selectWalletWords")
        val selectWalletDerevations = AnalyticsScreen("selectWalletDerevations")
    }
}
