package com.garvetor.dmarketwallet.auth.container

import com.garvetor.dmarketwallet.auth2.AuthScreen

/**
 * Case numbers of the auth screens for [AuthPresenter], keyed by [AuthScreen] ordinal.
 */
internal object AuthScreenSwitchMap {

    /**
     * How a screen starts: 1-4 fingerprint when it can, else the password; 5 the password with
     * the confirm button; 6-7 the confirm button, then fingerprint when it can.
     */
    val ordinalMap: Map<Int, Int> = mapOf(
        AuthScreen.LOGIN.ordinal to 1,
        AuthScreen.UNLOCK.ordinal to 2,
        AuthScreen.WALLET_CREATION.ordinal to 3,
        AuthScreen.ASSET_PUBLIC_IDENTIFIER.ordinal to 4,
        AuthScreen.SETTINGS_FINGERPRINT_PASSWORD.ordinal to 5,
        AuthScreen.TRANSACTION_CURRENCY.ordinal to 6,
        AuthScreen.TRANSACTION_ITEMS.ordinal to 7
    )

    /**
     * Screens that, after a fingerprint, still need the stored password itself (to keep it for
     * signing or for the new wallet); the others are done with the fingerprint alone.
     */
    val ordinalMapAlt: Map<Int, Int> = mapOf(
        AuthScreen.WALLET_CREATION.ordinal to 1,
        AuthScreen.TRANSACTION_CURRENCY.ordinal to 2,
        AuthScreen.TRANSACTION_ITEMS.ordinal to 3,
        AuthScreen.ASSET_PUBLIC_IDENTIFIER.ordinal to 4
    )
}
