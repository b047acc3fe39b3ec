/*
 * Defines the fixed set of analytics event names. Each companion value wraps one string, which
 * FirebaseAnalyticsTracker.dispatch sends unchanged to Firebase as the event name.
 */
package com.garvetor.dmarketwallet.analytics

/**
 * This is a plain class, not a data class, so two instances with the same eventName are not equal.
 * Callers pass these shared companion values rather than building new ones.
 */
class AnalyticsEvent(val eventName: String) {

    companion object {
        /**
         * The values are grouped by flow: wallet start, create steps, phrase backup, restore
         * steps, then item transfer and settings. Each name string matches its property name.
         */
        val clickCreateWallet = AnalyticsEvent("clickCreateWallet")
        val clickStartCreateWallet = AnalyticsEvent("clickStartCreateWallet")
        val clickRestoreWallet = AnalyticsEvent("clickRestoreWallet")

        val clickConfirmCreate = AnalyticsEvent("clickConfirmCreate")
        val clickViewTermsCreate = AnalyticsEvent("clickViewTermsCreate")
        val clickViewPolicyCreate = AnalyticsEvent("clickViewPolicyCreate")
        val clickSetPassCreate = AnalyticsEvent("clickSetPassCreate")
        val clickConfirmPassCreate = AnalyticsEvent("clickConfirmPassCreate")

        val clickIUnderstandPhrase = AnalyticsEvent("clickIUnderstandPhrase")
        val clickNextPhraseCreate2 = AnalyticsEvent("clickNextPhraseCreate2")
        val clickBackupVerify1 = AnalyticsEvent("clickBackupVerify1")
        val clickBackupVerify2 = AnalyticsEvent("clickBackupVerify2")

        val clickConfirmRestore = AnalyticsEvent("clickConfirmRestore")
        val clickViewTermsRestore = AnalyticsEvent("clickViewTermsRestore")
        val clickViewPolicyRestore = AnalyticsEvent("clickViewPolicyRestore")
        val clickNextPhraseRestore = AnalyticsEvent("clickNextPhraseRestore")
        val clickSetPassRestore = AnalyticsEvent("clickSetPassRestore")
        val clickConfirmPassRestore = AnalyticsEvent("clickConfirmPassRestore")

        // Created but never exposed
        private val clickSendItems = AnalyticsEvent("clickSendItems")
        val clickReceiveItems = AnalyticsEvent("clickReceiveItems")
        val clickPassSendItems = AnalyticsEvent("clickPassSendItems")
        val clickSupportSettings = AnalyticsEvent("clickSupportSettings")

        /**
         * An AnalyticsScreen with the string successItems also exists. That one is sent through
         * openScreen as a screen name, while this one goes through dispatch as an event name.
         */
        val successItems = AnalyticsEvent("successItems")
        val pendingTransferItems = AnalyticsEvent("pendingTransferItems")
    }
}
