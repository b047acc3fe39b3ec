/*
 * Singleton AddWalletEvent for going back; the private constructor keeps INSTANCE unique.
 */
package com.garvetor.dmarketwallet.addwallet;

public final class NavigateBack extends AddWalletEvent {

    public static final NavigateBack INSTANCE = new NavigateBack();

    private NavigateBack() {
    }
}
