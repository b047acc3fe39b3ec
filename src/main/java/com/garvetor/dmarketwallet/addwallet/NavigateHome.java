/*
 * Singleton AddWalletEvent for going home; the private constructor keeps INSTANCE unique.
 */
package com.garvetor.dmarketwallet.addwallet;

public final class NavigateHome extends AddWalletEvent {

    public static final NavigateHome INSTANCE = new NavigateHome();

    private NavigateHome() {
    }
}
