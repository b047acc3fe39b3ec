package com.garvetor.dmarketwallet.transactiondetails;

import com.garvetor.dmarketwallet.wallet2.PinSource;

import g.a.a_2;

public final class TransactionPresenterFactory implements e.b.d_2<TransactionDetailsPresenter> {

    private final a_2<PinSource> interactorProvider;

    public TransactionPresenterFactory(a_2<PinSource> interactorProvider) {
        this.interactorProvider = interactorProvider;
    }

    public static TransactionPresenterFactory create(a_2<PinSource> interactorProvider) {
        return new TransactionPresenterFactory(interactorProvider);
    }

    /**
     * Each call asks the provider again and builds a new presenter, so no presenter instance is
     * shared between callers.
     */
    @Override
    public TransactionDetailsPresenter get() {
        return new TransactionDetailsPresenter(interactorProvider.get());
    }
}
