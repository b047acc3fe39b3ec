package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.asset.coin.AssetRepository;
import com.garvetor.dmarketwallet.storage.KeyStorage;
import com.garvetor.dmarketwallet.wallet.WalletController;

import e.b.d_2;
import g.a.a_2;

/**
 * This factory yields a TokenRepository built from KeyStorage, WalletController and
 * AssetRepository.
 */
public final class WalletPresenterFactory implements d_2<TokenRepository> {
    private final a_2<KeyStorage> keyStorageProvider;
    private final a_2<WalletController> walletControllerProvider;
    private final a_2<AssetRepository> assetRepositoryProvider;

    public WalletPresenterFactory(a_2<KeyStorage> keyStorageProvider, a_2<WalletController> walletControllerProvider, a_2<AssetRepository> assetRepositoryProvider) {
        this.keyStorageProvider = keyStorageProvider;
        this.walletControllerProvider = walletControllerProvider;
        this.assetRepositoryProvider = assetRepositoryProvider;
    }

    public static WalletPresenterFactory create(a_2<KeyStorage> keyStorageProvider, a_2<WalletController> walletControllerProvider, a_2<AssetRepository> assetRepositoryProvider) {
        return new WalletPresenterFactory(keyStorageProvider, walletControllerProvider, assetRepositoryProvider);
    }

    @Override
    public TokenRepository get() {
        // A new TokenRepository is made per call, with arguments in constructor order. The
        // distinct types make a swapped argument a compile error.
        return new TokenRepository(this.keyStorageProvider.get(), this.walletControllerProvider.get(), this.assetRepositoryProvider.get());
    }
}
