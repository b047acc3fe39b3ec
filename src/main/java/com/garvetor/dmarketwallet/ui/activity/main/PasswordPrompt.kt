package com.garvetor.dmarketwallet.ui.activity.main

import com.garvetor.dmarketwallet.analytics.AnalyticsScreen

// The screen is accepted but not kept.
enum class PasswordPrompt(screen: AnalyticsScreen? = null) {
    TRANSACTION_PASSWORD_CURRENCY,
    /**
     * The only entry given a screen, yet it is dropped like the others.
     */
    TRANSACTION_PASSWORD_ITEMS(AnalyticsScreen.passSendItems),
    SETTINGS_FINGERPRINT_PASSWORD
}
