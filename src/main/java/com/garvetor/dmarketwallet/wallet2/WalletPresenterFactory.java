/*
 * Supplies TokenRepository instances for dependency injection. The constructor or the static
 * create method stores key storage, wallet controller and asset repository providers in that
 * order. Each get call reads all three and passes them to a new TokenRepository.
 */
package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.asset.coin.AssetRepository;
import com.garvetor.dmarketwallet.storage.KeyStorage;
import com.garvetor.dmarketwallet.wallet.WalletController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WalletPresenterFactory implements Factory<TokenRepository> {
    private final Provider<KeyStorage> keyStorageProvider;
    private final Provider<WalletController> walletControllerProvider;
    private final Provider<AssetRepository> assetRepositoryProvider;

    public WalletPresenterFactory(Provider<KeyStorage> keyStorageProvider, Provider<WalletController> walletControllerProvider, Provider<AssetRepository> assetRepositoryProvider) {
        this.keyStorageProvider = keyStorageProvider;
        this.walletControllerProvider = walletControllerProvider;
        this.assetRepositoryProvider = assetRepositoryProvider;
    }

    public static WalletPresenterFactory create(Provider<KeyStorage> keyStorageProvider, Provider<WalletController> walletControllerProvider, Provider<AssetRepository> assetRepositoryProvider) {
        return new WalletPresenterFactory(keyStorageProvider, walletControllerProvider, assetRepositoryProvider);
    }

    @Override
    public TokenRepository get() {
        // Nothing is cached, so every call yields a separate repository, and any shared state
        // comes only from the providers' scoping. The arguments must keep the order of the
        // TokenRepository constructor, and a provider that throws stops construction.
        return new TokenRepository(this.keyStorageProvider.get(), this.walletControllerProvider.get(), this.assetRepositoryProvider.get());
    }
}
