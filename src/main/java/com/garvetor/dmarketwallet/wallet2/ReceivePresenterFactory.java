/*
 * Supplies WalletPasswordSetter instances for dependency injection. The constructor or create
 * stores one wallet controller provider, and get reads it on every call.
 */
package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.wallet.WalletController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReceivePresenterFactory implements Factory<WalletPasswordSetter> {
    private final Provider<WalletController> walletControllerProvider;

    public ReceivePresenterFactory(Provider<WalletController> walletControllerProvider) {
        this.walletControllerProvider = walletControllerProvider;
    }

    public static ReceivePresenterFactory create(Provider<WalletController> walletControllerProvider) {
        return new ReceivePresenterFactory(walletControllerProvider);
    }

    @Override
    public WalletPasswordSetter get() {
        // Each call returns a separate setter, and nothing is cached in this factory.
        return new WalletPasswordSetter(this.walletControllerProvider.get());
    }
}
