/*
 * Dagger factory that builds a WalletRepository from a KeyValueStore, SettingsStore, WalletDao2
 * and AssetRepository. Each get call resolves all four providers and creates a new repository.
 */
package com.garvetor.dmarketwallet.wallet;

import com.garvetor.dmarketwallet.asset.coin.AssetRepository;
import com.garvetor.dmarketwallet.db.WalletDao2;
import com.garvetor.dmarketwallet.secrets.KeyValueStore;
import com.garvetor.dmarketwallet.secrets.SettingsStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WalletStorageFactory implements Factory<WalletRepository> {
    /**
     * Go by the types, not the field names: encryptor holds the KeyValueStore provider, hasher the
     * SettingsStore and mnemonics the WalletDao2.
     */
    private final Provider<KeyValueStore> encryptor;
    private final Provider<SettingsStore> hasher;
    private final Provider<WalletDao2> mnemonics;
    private final Provider<AssetRepository> assetStore;

    public WalletStorageFactory(Provider<KeyValueStore> encryptor, Provider<SettingsStore> hasher, Provider<WalletDao2> mnemonics, Provider<AssetRepository> assetStore) {
        this.encryptor = encryptor;
        this.hasher = hasher;
        this.mnemonics = mnemonics;
        this.assetStore = assetStore;
    }

    public static WalletStorageFactory create(Provider<KeyValueStore> encryptor, Provider<SettingsStore> hasher, Provider<WalletDao2> mnemonics, Provider<AssetRepository> assetStore) {
        return new WalletStorageFactory(encryptor, hasher, mnemonics, assetStore);
    }

    @Override
    public WalletRepository get() {
        // Arguments are resolved left to right, so the KeyValueStore is obtained first, and a
        // provider that fails stops the later ones from being called.
        return new WalletRepository(encryptor.get(), hasher.get(), mnemonics.get(), assetStore.get());
    }
}
