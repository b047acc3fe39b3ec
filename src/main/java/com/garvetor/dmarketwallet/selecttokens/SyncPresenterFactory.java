/*
 * Dagger factory for SelectTokensViewModel, fed by an AssetSource provider. The provider is stored
 * once, and every get call asks it for an AssetSource and hands that to a newly built view model.
 */
package com.garvetor.dmarketwallet.selecttokens;

import com.garvetor.dmarketwallet.wallet2.AssetSource;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SyncPresenterFactory implements Factory<SelectTokensViewModel> {
    private final Provider<AssetSource> repositoryProvider;

    public SyncPresenterFactory(Provider<AssetSource> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static SyncPresenterFactory create(Provider<AssetSource> repositoryProvider) {
        return new SyncPresenterFactory(repositoryProvider);
    }

    @Override
    public SelectTokensViewModel get() {
        return new SelectTokensViewModel(this.repositoryProvider.get());
    }
}
