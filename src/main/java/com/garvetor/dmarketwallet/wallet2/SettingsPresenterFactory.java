package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.asset.coin.AssetRepository;

import e.b.d_2;
import g.a.a_2;

/**
 * Yields an Erc20TokenRepository whose only dependency is AssetRepository.
 */
public final class SettingsPresenterFactory implements d_2<Erc20TokenRepository> {
    private final a_2<AssetRepository> assetRepositoryProvider;

    public SettingsPresenterFactory(a_2<AssetRepository> assetRepositoryProvider) {
        this.assetRepositoryProvider = assetRepositoryProvider;
    }

    public static SettingsPresenterFactory create(a_2<AssetRepository> assetRepositoryProvider) {
        return new SettingsPresenterFactory(assetRepositoryProvider);
    }

    @Override
    public Erc20TokenRepository get() {
        // Constructs a new repository on each call.
        return new Erc20TokenRepository(this.assetRepositoryProvider.get());
    }
}
