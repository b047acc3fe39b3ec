/*
 * Supplies ConnectivityWalletRepository instances for dependency injection from a wallet
 * controller provider and a lock state provider. Get reads both providers and builds a new
 * repository on each call.
 */
package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.lock.LockState;
import com.garvetor.dmarketwallet.wallet.WalletController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HomePresenterFactory implements Factory<ConnectivityWalletRepository> {
    private final Provider<WalletController> walletControllerProvider;
    private final Provider<LockState> lockStateProvider;

    public HomePresenterFactory(Provider<WalletController> walletControllerProvider, Provider<LockState> lockStateProvider) {
        this.walletControllerProvider = walletControllerProvider;
        this.lockStateProvider = lockStateProvider;
    }

    public static HomePresenterFactory create(Provider<WalletController> walletControllerProvider, Provider<LockState> lockStateProvider) {
        return new HomePresenterFactory(walletControllerProvider, lockStateProvider);
    }

    @Override
    public ConnectivityWalletRepository get() {
        // Nothing is cached, so two get calls give two repositories. The arguments go in the order
        // the ConnectivityWalletRepository constructor expects.
        return new ConnectivityWalletRepository(this.walletControllerProvider.get(), this.lockStateProvider.get());
    }
}
