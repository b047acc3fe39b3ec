/*
 * Dagger factory that builds a new AssetWalletPresenter on every get() call. Each presenter
 * receives a CurrencyRepository that is taken from the provider at that moment.
 */
package com.garvetor.dmarketwallet.assetwallet;

import dagger.internal.Factory;

import com.garvetor.dmarketwallet.wallet2.CurrencyRepository;

import javax.inject.Provider;

public final class TransferPresenterFactory implements Factory<AssetWalletPresenter> {

    private final Provider<CurrencyRepository> interactorProvider;

    public TransferPresenterFactory(Provider<CurrencyRepository> interactorProvider) {
        this.interactorProvider = interactorProvider;
    }

    public static TransferPresenterFactory create(Provider<CurrencyRepository> interactorProvider) {
        return new TransferPresenterFactory(interactorProvider);
    }

    @Override
    public AssetWalletPresenter get() {
        // The provider is asked on each call rather than once at construction, so the provider's
        // own scoping decides whether presenters share a repository.
        return new AssetWalletPresenter(interactorProvider.get());
    }
}
