/*
 * Supplies WalletBalanceRepository instances for dependency injection. The constructor or create
 * stores one wallet controller provider, and get reads it anew per call.
 */
package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.wallet.WalletController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SecurityPresenterFactory implements Factory<WalletBalanceRepository> {
    private final Provider<WalletController> walletControllerProvider;

    public SecurityPresenterFactory(Provider<WalletController> walletControllerProvider) {
        this.walletControllerProvider = walletControllerProvider;
    }

    public static SecurityPresenterFactory create(Provider<WalletController> walletControllerProvider) {
        return new SecurityPresenterFactory(walletControllerProvider);
    }

    @Override
    public WalletBalanceRepository get() {
        // Each call builds a new repository, so sharing depends only on the provider's scoping.
        return new WalletBalanceRepository(this.walletControllerProvider.get());
    }
}
