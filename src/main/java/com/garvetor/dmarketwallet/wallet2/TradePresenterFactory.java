/*
 * Supplies WalletAssetRepository instances for dependency injection. The constructor or create
 * stores a wallet controller provider and a key storage provider, and neither is read until get.
 */
package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.storage.KeyStorage;
import com.garvetor.dmarketwallet.wallet.WalletController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TradePresenterFactory implements Factory<WalletAssetRepository> {
    private final Provider<WalletController> walletControllerProvider;
    private final Provider<KeyStorage> keyStorageProvider;

    public TradePresenterFactory(Provider<WalletController> walletControllerProvider, Provider<KeyStorage> keyStorageProvider) {
        this.walletControllerProvider = walletControllerProvider;
        this.keyStorageProvider = keyStorageProvider;
    }

    public static TradePresenterFactory create(Provider<WalletController> walletControllerProvider, Provider<KeyStorage> keyStorageProvider) {
        return new TradePresenterFactory(walletControllerProvider, keyStorageProvider);
    }

    @Override
    public WalletAssetRepository get() {
        // Each call reads both providers and builds a new repository, and nothing is cached here.
        // The wallet controller comes first to match the WalletAssetRepository constructor.
        return new WalletAssetRepository(this.walletControllerProvider.get(), this.keyStorageProvider.get());
    }
}
