/*
 * Singleton AddWalletEvent for closing; the private constructor keeps INSTANCE unique.
 */
package com.garvetor.dmarketwallet.addwallet;

public final class NavigateClose extends AddWalletEvent {

    public static final NavigateClose INSTANCE = new NavigateClose();

    private NavigateClose() {
    }
}
