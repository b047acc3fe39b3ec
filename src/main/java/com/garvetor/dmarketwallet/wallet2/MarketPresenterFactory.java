package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.sync.SyncApi;
import com.garvetor.dmarketwallet.wallet.WalletController;

import e.b.d_2;
import g.a.a_2;

/**
 * Yields an AssetDataRepository built from WalletController and SyncApi.
 */
public final class MarketPresenterFactory implements d_2<AssetDataRepository> {
    private final a_2<WalletController> walletControllerProvider;
    private final a_2<SyncApi> syncApiProvider;

    public MarketPresenterFactory(a_2<WalletController> walletControllerProvider, a_2<SyncApi> syncApiProvider) {
        this.walletControllerProvider = walletControllerProvider;
        this.syncApiProvider = syncApiProvider;
    }

    public static MarketPresenterFactory create(a_2<WalletController> walletControllerProvider, a_2<SyncApi> syncApiProvider) {
        return new MarketPresenterFactory(walletControllerProvider, syncApiProvider);
    }

    @Override
    public AssetDataRepository get() {
        // A new instance is made per call, with argument order mirroring the constructor:
        // controller, then SyncApi.
        return new AssetDataRepository(this.walletControllerProvider.get(), this.syncApiProvider.get());
    }
}
