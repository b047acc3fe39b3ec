/*
 * Dagger factory that builds a new TransactionsViewModel on every get() call. Each view model
 * receives a TransactionSource that is taken from the provider at that moment.
 */
package com.garvetor.dmarketwallet.g.d.transactions;

import dagger.internal.Factory;

import com.garvetor.dmarketwallet.wallet2.TransactionSource;

import javax.inject.Provider;

public final class DetailsPresenterFactory implements Factory<TransactionsViewModel> {

    private final Provider<TransactionSource> interactorProvider;

    public DetailsPresenterFactory(Provider<TransactionSource> interactorProvider) {
        this.interactorProvider = interactorProvider;
    }

    public static DetailsPresenterFactory create(Provider<TransactionSource> interactorProvider) {
        return new DetailsPresenterFactory(interactorProvider);
    }

    @Override
    public TransactionsViewModel get() {
        // The provider is asked on each call rather than once, so the provider's scoping decides
        // whether view models share a source.
        return new TransactionsViewModel(interactorProvider.get());
    }
}
