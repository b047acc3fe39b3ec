/*
 * Creates a BitcoinKeysManager by taking one value from each of nine stored providers and passing
 * them, in a fixed order, to its constructor. The constructor and create() only keep the providers
 * and resolve nothing. get() asks every provider again on each call and returns a new manager each
 * time.
 */
package com.garvetor.dmarketwallet.domain.asset.keys;

import com.garvetor.dmarketwallet.db.WalletDao2;
import com.garvetor.dmarketwallet.secrets.SettingsStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Фабрика Dagger для {@link BitcoinKeysManager}
 */
public final class KeyDataFactory implements Factory<BitcoinKeysManager> {

    /**
     * walletProvider supplies the SettingsStore and settingsProvider supplies the WalletDao2;
     * get() passes them as the first and second constructor arguments.
     */
    private final Provider<SettingsStore> walletProvider;
    private final Provider<WalletDao2> settingsProvider;
    private final Provider<String> seedProvider;
    private final Provider<String> pathProvider;
    private final Provider<Integer> accountIndexProvider;
    private final Provider<Integer> addressIndexProvider;
    private final Provider<Integer> changeIndexProvider;
    private final Provider<String> prefixProvider;
    private final Provider<Integer> versionProvider;

    /**
     * Stores the providers without checks; a null provider surfaces only as a NullPointerException
     * when get() dereferences it.
     */
    public KeyDataFactory(Provider<SettingsStore> walletProvider,
    Provider<WalletDao2> settingsProvider,
    Provider<String> seedProvider,
    Provider<String> pathProvider,
    Provider<Integer> accountIndexProvider,
    Provider<Integer> addressIndexProvider,
    Provider<Integer> changeIndexProvider,
    Provider<String> prefixProvider,
    Provider<Integer> versionProvider) {
        this.walletProvider = walletProvider;
        this.settingsProvider = settingsProvider;
        this.seedProvider = seedProvider;
        this.pathProvider = pathProvider;
        this.accountIndexProvider = accountIndexProvider;
        this.addressIndexProvider = addressIndexProvider;
        this.changeIndexProvider = changeIndexProvider;
        this.prefixProvider = prefixProvider;
        this.versionProvider = versionProvider;
    }

    public static KeyDataFactory create(Provider<SettingsStore> walletProvider,
    Provider<WalletDao2> settingsProvider,
    Provider<String> seedProvider,
    Provider<String> pathProvider,
    Provider<Integer> accountIndexProvider,
    Provider<Integer> addressIndexProvider,
    Provider<Integer> changeIndexProvider,
    Provider<String> prefixProvider,
    Provider<Integer> versionProvider) {
        return new KeyDataFactory(walletProvider, settingsProvider, seedProvider, pathProvider, accountIndexProvider, addressIndexProvider, changeIndexProvider, prefixProvider, versionProvider);
    }

    @Override
    public BitcoinKeysManager get() {
        // The arguments are positional and several share a type (three Strings, four Integers), so
        // swapping two same-typed providers still compiles but hands the manager the wrong values.
        return new BitcoinKeysManager(walletProvider.get(), settingsProvider.get(), seedProvider.get(), pathProvider.get(), accountIndexProvider.get(), addressIndexProvider.get(), changeIndexProvider.get(), prefixProvider.get(), versionProvider.get());
    }
}
