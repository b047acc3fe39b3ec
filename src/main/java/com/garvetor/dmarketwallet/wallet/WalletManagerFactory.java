/*
 * Dagger factory that builds a WalletInitializer from six injected dependencies: a SessionStore,
 * ExchangeApi, AuthApi, WalletsStore, KeyDeriver and SessionRepository. The constructor and create
 * only keep the providers. Each get call resolves all six, passes them in constructor order and
 * returns a new WalletInitializer.
 */
package com.garvetor.dmarketwallet.wallet;

import com.garvetor.dmarketwallet.api.ExchangeApi;
import com.garvetor.dmarketwallet.auth.AuthApi;
import com.garvetor.dmarketwallet.fingerprint.SessionRepository;
import com.garvetor.dmarketwallet.di.session.SessionStore;
import com.garvetor.dmarketwallet.domain.asset.keys.KeyDeriver;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WalletManagerFactory implements Factory<WalletInitializer> {
    /**
     * Go by the types, not the field names: keyStorage holds the SessionStore provider,
     * walletDatabase the ExchangeApi, networkClient the AuthApi, keyProvider the KeyDeriver and
     * secureStorage the SessionRepository.
     */
    private final Provider<SessionStore> keyStorage;
    private final Provider<ExchangeApi> walletDatabase;
    private final Provider<AuthApi> networkClient;
    private final Provider<WalletsStore> walletsStore;
    private final Provider<KeyDeriver> keyProvider;
    private final Provider<SessionRepository> secureStorage;

    public WalletManagerFactory(Provider<SessionStore> keyStorage, Provider<ExchangeApi> walletDatabase, Provider<AuthApi> networkClient, Provider<WalletsStore> walletsStore, Provider<KeyDeriver> keyProvider, Provider<SessionRepository> secureStorage) {
        this.keyStorage = keyStorage;
        this.walletDatabase = walletDatabase;
        this.networkClient = networkClient;
        this.walletsStore = walletsStore;
        this.keyProvider = keyProvider;
        this.secureStorage = secureStorage;
    }

    public static WalletManagerFactory create(Provider<SessionStore> keyStorage, Provider<ExchangeApi> walletDatabase, Provider<AuthApi> networkClient, Provider<WalletsStore> walletsStore, Provider<KeyDeriver> keyProvider, Provider<SessionRepository> secureStorage) {
        return new WalletManagerFactory(keyStorage, walletDatabase, networkClient, walletsStore, keyProvider, secureStorage);
    }

    @Override
    public WalletInitializer get() {
        // Java evaluates the arguments left to right, so if a provider throws, the providers after
        // it are never called.
        return new WalletInitializer(keyStorage.get(), walletDatabase.get(), networkClient.get(), walletsStore.get(), keyProvider.get(), secureStorage.get());
    }
}
