/*
 * Screens that the authentication flow can open through AuthView.openScreen.
 */
package com.garvetor.dmarketwallet.auth2;

public enum AuthScreen {
    LOGIN,
    UNLOCK,
    WALLET_CREATION,
    TRANSACTION_CURRENCY,
    TRANSACTION_ITEMS,
    SETTINGS_FINGERPRINT_PASSWORD,
    ASSET_PUBLIC_IDENTIFIER
}
