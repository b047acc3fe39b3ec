package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.wallet.WalletController;

import e.b.d_2;
import g.a.a_2;

/**
 * Yields a WalletBalanceRepository whose only dependency is WalletController.
 */
public final class SecurityPresenterFactory implements d_2<WalletBalanceRepository> {
    private final a_2<WalletController> walletControllerProvider;

    public SecurityPresenterFactory(a_2<WalletController> walletControllerProvider) {
        this.walletControllerProvider = walletControllerProvider;
    }

    public static SecurityPresenterFactory create(a_2<WalletController> walletControllerProvider) {
        return new SecurityPresenterFactory(walletControllerProvider);
    }

    @Override
    public WalletBalanceRepository get() {
        // Every call builds a separate WalletBalanceRepository instance.
        return new WalletBalanceRepository(this.walletControllerProvider.get());
    }
}
