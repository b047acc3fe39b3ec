/*
 * Supplies AssetDataRepository instances for dependency injection. The constructor or create
 * stores a wallet controller provider and a sync API provider, and get reads both to build each
 * new repository.
 */
package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.sync.SyncApi;
import com.garvetor.dmarketwallet.wallet.WalletController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MarketPresenterFactory implements Factory<AssetDataRepository> {
    private final Provider<WalletController> walletControllerProvider;
    private final Provider<SyncApi> syncApiProvider;

    public MarketPresenterFactory(Provider<WalletController> walletControllerProvider, Provider<SyncApi> syncApiProvider) {
        this.walletControllerProvider = walletControllerProvider;
        this.syncApiProvider = syncApiProvider;
    }

    public static MarketPresenterFactory create(Provider<WalletController> walletControllerProvider, Provider<SyncApi> syncApiProvider) {
        return new MarketPresenterFactory(walletControllerProvider, syncApiProvider);
    }

    @Override
    public AssetDataRepository get() {
        // Builds a fresh AssetDataRepository per call, with nothing cached. The wallet controller
        // must come first to match the constructor's parameter order.
        return new AssetDataRepository(this.walletControllerProvider.get(), this.syncApiProvider.get());
    }
}
