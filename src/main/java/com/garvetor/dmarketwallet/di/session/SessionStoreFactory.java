package com.garvetor.dmarketwallet.di.session;

import com.garvetor.dmarketwallet.asset.coin.AssetRepository;
import com.garvetor.dmarketwallet.db.WalletDao2;
import com.garvetor.dmarketwallet.secrets.KeyValueStore;
import com.garvetor.dmarketwallet.secrets.SettingsStore;
import com.squareup.moshi.Moshi;

import e.b.d_2;
import g.a.a_2;

/**
 * Builds an UpgradeManager from five dependency holders. Nothing is created until get is called.
 */
public final class SessionStoreFactory implements d_2<UpgradeManager> {
    private final a_2<KeyValueStore> keyValueStoreProvider;
    private final a_2<WalletDao2> walletDaoProvider;
    private final a_2<SettingsStore> settingsStoreProvider;
    private final a_2<AssetRepository> assetRepositoryProvider;
    private final a_2<Moshi> moshiProvider;

    public SessionStoreFactory(a_2<KeyValueStore> keyValueStoreProvider, a_2<WalletDao2> walletDaoProvider, a_2<SettingsStore> settingsStoreProvider, a_2<AssetRepository> assetRepositoryProvider, a_2<Moshi> moshiProvider) {
        this.keyValueStoreProvider = keyValueStoreProvider;
        this.walletDaoProvider = walletDaoProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.assetRepositoryProvider = assetRepositoryProvider;
        this.moshiProvider = moshiProvider;
    }

    /**
     * Static route to the same constructor, for callers that do not use new directly.
     */
    public static SessionStoreFactory create(a_2<KeyValueStore> keyValueStoreProvider, a_2<WalletDao2> walletDaoProvider, a_2<SettingsStore> settingsStoreProvider, a_2<AssetRepository> assetRepositoryProvider, a_2<Moshi> moshiProvider) {
        return new SessionStoreFactory(keyValueStoreProvider, walletDaoProvider, settingsStoreProvider, assetRepositoryProvider, moshiProvider);
    }

    @Override
    public UpgradeManager get() {
        // Each call returns a fresh UpgradeManager. Arguments follow the constructor's parameter
        // order, and since all five types differ, a swapped pair fails to compile.
        return new UpgradeManager(this.keyValueStoreProvider.get(), this.walletDaoProvider.get(), this.settingsStoreProvider.get(), this.assetRepositoryProvider.get(), this.moshiProvider.get());
    }
}
