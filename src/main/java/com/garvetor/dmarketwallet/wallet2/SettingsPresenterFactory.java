/*
 * Supplies Erc20TokenRepository instances for dependency injection. The constructor or create
 * stores one asset repository provider, and get reads it on every call.
 */
package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.asset.coin.AssetRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingsPresenterFactory implements Factory<Erc20TokenRepository> {
    private final Provider<AssetRepository> assetRepositoryProvider;

    public SettingsPresenterFactory(Provider<AssetRepository> assetRepositoryProvider) {
        this.assetRepositoryProvider = assetRepositoryProvider;
    }

    public static SettingsPresenterFactory create(Provider<AssetRepository> assetRepositoryProvider) {
        return new SettingsPresenterFactory(assetRepositoryProvider);
    }

    @Override
    public Erc20TokenRepository get() {
        // A fresh repository per call, so whether the asset repository is shared depends only on
        // provider scoping.
        return new Erc20TokenRepository(this.assetRepositoryProvider.get());
    }
}
