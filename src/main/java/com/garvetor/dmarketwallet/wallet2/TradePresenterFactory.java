package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.storage.KeyStorage;
import com.garvetor.dmarketwallet.wallet.WalletController;

import e.b.d_2;
import g.a.a_2;

/**
 * Yields a WalletAssetRepository from WalletController and KeyStorage.
 */
public final class TradePresenterFactory implements d_2<WalletAssetRepository> {
    private final a_2<WalletController> walletControllerProvider;
    private final a_2<KeyStorage> keyStorageProvider;

    public TradePresenterFactory(a_2<WalletController> walletControllerProvider, a_2<KeyStorage> keyStorageProvider) {
        this.walletControllerProvider = walletControllerProvider;
        this.keyStorageProvider = keyStorageProvider;
    }

    public static TradePresenterFactory create(a_2<WalletController> walletControllerProvider, a_2<KeyStorage> keyStorageProvider) {
        return new TradePresenterFactory(walletControllerProvider, keyStorageProvider);
    }

    @Override
    public WalletAssetRepository get() {
        // The controller comes first, then KeyStorage, matching the constructor. Each call creates
        // a new instance.
        return new WalletAssetRepository(this.walletControllerProvider.get(), this.keyStorageProvider.get());
    }
}
