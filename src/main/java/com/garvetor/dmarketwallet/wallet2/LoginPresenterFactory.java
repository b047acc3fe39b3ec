/*
 * Supplies Erc20AssetRepository instances for dependency injection. The constructor or create
 * stores a wallet controller provider and an asset repository provider, and neither is read until
 * get builds a repository from them.
 */
package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.asset.coin.AssetRepository;
import com.garvetor.dmarketwallet.wallet.WalletController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoginPresenterFactory implements Factory<Erc20AssetRepository> {
    private final Provider<WalletController> walletControllerProvider;
    private final Provider<AssetRepository> assetRepositoryProvider;

    public LoginPresenterFactory(Provider<WalletController> walletControllerProvider, Provider<AssetRepository> assetRepositoryProvider) {
        this.walletControllerProvider = walletControllerProvider;
        this.assetRepositoryProvider = assetRepositoryProvider;
    }

    public static LoginPresenterFactory create(Provider<WalletController> walletControllerProvider, Provider<AssetRepository> assetRepositoryProvider) {
        return new LoginPresenterFactory(walletControllerProvider, assetRepositoryProvider);
    }

    @Override
    public Erc20AssetRepository get() {
        // A new repository is built on every call, and sharing of the controller or asset
        // repository depends only on provider scoping. The argument order must match the
        // Erc20AssetRepository constructor.
        return new Erc20AssetRepository(this.walletControllerProvider.get(), this.assetRepositoryProvider.get());
    }
}
