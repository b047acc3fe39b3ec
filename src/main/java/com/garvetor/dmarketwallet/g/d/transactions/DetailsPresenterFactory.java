package com.garvetor.dmarketwallet.g.d.transactions;

import com.garvetor.dmarketwallet.wallet2.TransactionSource;

import g.a.a_2;

public final class DetailsPresenterFactory implements e.b.d_2<TransactionsViewModel> {

    private final a_2<TransactionSource> interactorProvider;

    public DetailsPresenterFactory(a_2<TransactionSource> interactorProvider) {
        this.interactorProvider = interactorProvider;
    }

    public static DetailsPresenterFactory create(a_2<TransactionSource> interactorProvider) {
        return new DetailsPresenterFactory(interactorProvider);
    }

    /**
     * Every call builds a fresh view model from a newly requested source; nothing here caches or
     * reuses instances.
     */
    @Override
    public TransactionsViewModel get() {
        return new TransactionsViewModel(interactorProvider.get());
    }
}
