/*
 * Dagger factory returning a new WalletState on each get call, reached through one eagerly
 * created, stateless shared instance.
 */
package com.garvetor.dmarketwallet.authentication;

public final class WalletModelProvider implements dagger.internal.Factory<WalletState> {
    private static final WalletModelProvider instance = new WalletModelProvider();

    public static WalletModelProvider getInstance() {
        return instance;
    }

    @Override
    public WalletState get() {
        return new WalletState();
    }
}
