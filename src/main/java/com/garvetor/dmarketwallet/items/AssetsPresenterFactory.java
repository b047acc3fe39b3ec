package com.garvetor.dmarketwallet.items;

import e.b.d_2;
import g.a.a_2;
import com.garvetor.dmarketwallet.wallet2.BalanceSource;

public final class AssetsPresenterFactory implements d_2<ItemsPresenter> {
    private final a_2<BalanceSource> repositoryProvider;

    /**
     * The provider is only stored here; nothing is fetched until get() runs.
     */
    public AssetsPresenterFactory(a_2<BalanceSource> injectionProvider) {
        this.repositoryProvider = injectionProvider;
    }

    public static AssetsPresenterFactory create(a_2<BalanceSource> injectionProvider) {
        return new AssetsPresenterFactory(injectionProvider);
    }

    @Override
    public ItemsPresenter get() {
        // The repository is fetched again on every call, and each call gets a new presenter.
        return new ItemsPresenter(this.repositoryProvider.get());
    }
}
