/*
 * Dagger factory that builds an NftItemsViewModel from two dependencies, a
 * TransactionHistoryRepository and a KeyValueStore, each held behind its own provider. Both
 * providers are queried on every get() call, so each call yields a new view model.
 */
package com.garvetor.dmarketwallet.nft.items;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.garvetor.dmarketwallet.secrets.KeyValueStore;
import com.garvetor.dmarketwallet.wallet2.TransactionHistoryRepository;

public final class ProfilePresenterFactory implements Factory<NftItemsViewModel> {
    private final Provider<KeyValueStore> sessionStoreProvider;
    private final Provider<TransactionHistoryRepository> userRepositoryProvider;

    /**
     * The first provider supplies the transaction history and the second the key-value store;
     * their differing generic types keep the two from being swapped at compile time.
     */
    public ProfilePresenterFactory(Provider<TransactionHistoryRepository> injectionProvider, Provider<KeyValueStore> injectionProvider2) {
        this.userRepositoryProvider = injectionProvider;
        this.sessionStoreProvider = injectionProvider2;
    }

    public static ProfilePresenterFactory create(Provider<TransactionHistoryRepository> injectionProvider, Provider<KeyValueStore> injectionProvider2) {
        return new ProfilePresenterFactory(injectionProvider, injectionProvider2);
    }

    @Override
    public NftItemsViewModel get() {
        // The repository is passed first and the store second, matching the order the view model
        // constructor takes them.
        return new NftItemsViewModel(this.userRepositoryProvider.get(), this.sessionStoreProvider.get());
    }
}
