/*
 * Dagger factory that builds a new TransactionDetailsPresenter on every get() call. Each presenter
 * receives a PinSource that is taken from the provider at that moment.
 */
package com.garvetor.dmarketwallet.transactiondetails;

import dagger.internal.Factory;

import com.garvetor.dmarketwallet.wallet2.PinSource;

import javax.inject.Provider;

public final class TransactionPresenterFactory implements Factory<TransactionDetailsPresenter> {

    private final Provider<PinSource> interactorProvider;

    public TransactionPresenterFactory(Provider<PinSource> interactorProvider) {
        this.interactorProvider = interactorProvider;
    }

    public static TransactionPresenterFactory create(Provider<PinSource> interactorProvider) {
        return new TransactionPresenterFactory(interactorProvider);
    }

    @Override
    public TransactionDetailsPresenter get() {
        // The provider is asked on each call rather than once, so the provider's scoping decides
        // whether presenters share a PinSource.
        return new TransactionDetailsPresenter(interactorProvider.get());
    }
}
