package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.lock.LockState;
import com.garvetor.dmarketwallet.wallet.WalletController;

import e.b.d_2;
import g.a.a_2;

/**
 * Yields a ConnectivityWalletRepository from WalletController and LockState.
 */
public final class HomePresenterFactory implements d_2<ConnectivityWalletRepository> {
    private final a_2<WalletController> walletControllerProvider;
    private final a_2<LockState> lockStateProvider;

    public HomePresenterFactory(a_2<WalletController> walletControllerProvider, a_2<LockState> lockStateProvider) {
        this.walletControllerProvider = walletControllerProvider;
        this.lockStateProvider = lockStateProvider;
    }

    public static HomePresenterFactory create(a_2<WalletController> walletControllerProvider, a_2<LockState> lockStateProvider) {
        return new HomePresenterFactory(walletControllerProvider, lockStateProvider);
    }

    @Override
    public ConnectivityWalletRepository get() {
        // Both dependencies are fetched on every call and passed in constructor order to a new
        // instance.
        return new ConnectivityWalletRepository(this.walletControllerProvider.get(), this.lockStateProvider.get());
    }
}
