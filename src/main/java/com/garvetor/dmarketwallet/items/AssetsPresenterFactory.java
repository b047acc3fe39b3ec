/*
 * Dagger factory that builds an ItemsPresenter from a BalanceSource held behind a provider,
 * constructing a new presenter on every get() call.
 */
package com.garvetor.dmarketwallet.items;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.garvetor.dmarketwallet.wallet2.BalanceSource;

public final class AssetsPresenterFactory implements Factory<ItemsPresenter> {
    private final Provider<BalanceSource> repositoryProvider;

    public AssetsPresenterFactory(Provider<BalanceSource> injectionProvider) {
        this.repositoryProvider = injectionProvider;
    }

    public static AssetsPresenterFactory create(Provider<BalanceSource> injectionProvider) {
        return new AssetsPresenterFactory(injectionProvider);
    }

    @Override
    public ItemsPresenter get() {
        // The provider is queried at call time rather than in the constructor, so each presenter
        // receives whatever the binding supplies at that moment.
        return new ItemsPresenter(this.repositoryProvider.get());
    }
}
