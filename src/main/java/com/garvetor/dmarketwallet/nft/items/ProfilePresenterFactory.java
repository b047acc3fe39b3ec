package com.garvetor.dmarketwallet.nft.items;

import e.b.d_2;
import g.a.a_2;
import com.garvetor.dmarketwallet.secrets.KeyValueStore;
import com.garvetor.dmarketwallet.wallet2.TransactionHistoryRepository;

public final class ProfilePresenterFactory implements d_2<NftItemsViewModel> {
    private final a_2<KeyValueStore> sessionStoreProvider;
    private final a_2<TransactionHistoryRepository> userRepositoryProvider;

    /**
     * Parameter order is repository first, then store, which differs from the field declaration
     * order.
     */
    public ProfilePresenterFactory(a_2<TransactionHistoryRepository> injectionProvider, a_2<KeyValueStore> injectionProvider2) {
        this.userRepositoryProvider = injectionProvider;
        this.sessionStoreProvider = injectionProvider2;
    }

    /**
     * Keep the argument order the same as the constructor's; swapping them would mix up the two
     * dependencies.
     */
    public static ProfilePresenterFactory create(a_2<TransactionHistoryRepository> injectionProvider, a_2<KeyValueStore> injectionProvider2) {
        return new ProfilePresenterFactory(injectionProvider, injectionProvider2);
    }

    @Override
    public NftItemsViewModel get() {
        // The repository must come first to match the NftItemsViewModel constructor; both values
        // are fetched again on each call.
        return new NftItemsViewModel(this.userRepositoryProvider.get(), this.sessionStoreProvider.get());
    }
}
