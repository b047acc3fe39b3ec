/*
 * Dagger factory that builds AssetSelectionPresenter instances from an ItemsSource provider. Every
 * get call asks the stored provider for an ItemsSource and hands it to a new presenter.
 */
package com.garvetor.dmarketwallet.senditems;

import com.garvetor.dmarketwallet.wallet2.ItemsSource;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ListPresenterFactory implements Factory<AssetSelectionPresenter> {
    private final Provider<ItemsSource> repositoryProvider;

    public ListPresenterFactory(Provider<ItemsSource> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static ListPresenterFactory create(Provider<ItemsSource> repositoryProvider) {
        return new ListPresenterFactory(repositoryProvider);
    }

    @Override
    public AssetSelectionPresenter get() {
        return new AssetSelectionPresenter(this.repositoryProvider.get());
    }
}
