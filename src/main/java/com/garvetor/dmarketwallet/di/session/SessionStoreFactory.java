/*
 * Supplies UpgradeManager instances for dependency injection. The constructor or the static create
 * method stores five providers without reading them. Each get call then reads every provider once
 * and passes the key-value store, wallet DAO, settings store, asset repository and Moshi instance,
 * in that order, to a new UpgradeManager.
 */
package com.garvetor.dmarketwallet.di.session;

import com.garvetor.dmarketwallet.asset.coin.AssetRepository;
import com.garvetor.dmarketwallet.db.WalletDao2;
import com.garvetor.dmarketwallet.secrets.KeyValueStore;
import com.garvetor.dmarketwallet.secrets.SettingsStore;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionStoreFactory implements Factory<UpgradeManager> {
    private final Provider<KeyValueStore> keyValueStoreProvider;
    private final Provider<WalletDao2> walletDaoProvider;
    private final Provider<SettingsStore> settingsStoreProvider;
    private final Provider<AssetRepository> assetRepositoryProvider;
    private final Provider<Moshi> moshiProvider;

    public SessionStoreFactory(Provider<KeyValueStore> keyValueStoreProvider, Provider<WalletDao2> walletDaoProvider, Provider<SettingsStore> settingsStoreProvider, Provider<AssetRepository> assetRepositoryProvider, Provider<Moshi> moshiProvider) {
        this.keyValueStoreProvider = keyValueStoreProvider;
        this.walletDaoProvider = walletDaoProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.assetRepositoryProvider = assetRepositoryProvider;
        this.moshiProvider = moshiProvider;
    }

    public static SessionStoreFactory create(Provider<KeyValueStore> keyValueStoreProvider, Provider<WalletDao2> walletDaoProvider, Provider<SettingsStore> settingsStoreProvider, Provider<AssetRepository> assetRepositoryProvider, Provider<Moshi> moshiProvider) {
        return new SessionStoreFactory(keyValueStoreProvider, walletDaoProvider, settingsStoreProvider, assetRepositoryProvider, moshiProvider);
    }

    @Override
    public UpgradeManager get() {
        // A new UpgradeManager is built on every call, so whether two managers share a store, DAO
        // or Moshi instance depends only on how those providers are scoped. The argument order
        // must stay in step with the UpgradeManager constructor, and a provider that throws stops
        // construction before the manager exists.
        return new UpgradeManager(this.keyValueStoreProvider.get(), this.walletDaoProvider.get(), this.settingsStoreProvider.get(), this.assetRepositoryProvider.get(), this.moshiProvider.get());
    }
}
