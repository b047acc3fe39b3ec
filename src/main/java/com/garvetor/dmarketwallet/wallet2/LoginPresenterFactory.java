package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.asset.coin.AssetRepository;
import com.garvetor.dmarketwallet.wallet.WalletController;

import e.b.d_2;
import g.a.a_2;

/**
 * Yields an Erc20AssetRepository that needs WalletController and AssetRepository.
 */
public final class LoginPresenterFactory implements d_2<Erc20AssetRepository> {
    private final a_2<WalletController> walletControllerProvider;
    private final a_2<AssetRepository> assetRepositoryProvider;

    public LoginPresenterFactory(a_2<WalletController> walletControllerProvider, a_2<AssetRepository> assetRepositoryProvider) {
        this.walletControllerProvider = walletControllerProvider;
        this.assetRepositoryProvider = assetRepositoryProvider;
    }

    public static LoginPresenterFactory create(a_2<WalletController> walletControllerProvider, a_2<AssetRepository> assetRepositoryProvider) {
        return new LoginPresenterFactory(walletControllerProvider, assetRepositoryProvider);
    }

    @Override
    public Erc20AssetRepository get() {
        // Each call returns a new Erc20AssetRepository, with the controller first to match the
        // constructor.
        return new Erc20AssetRepository(this.walletControllerProvider.get(), this.assetRepositoryProvider.get());
    }
}
