package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.database.TransactionsSource;
import com.garvetor.dmarketwallet.preferences.TransactionsStore;

import e.b.d_2;
import g.a.a_2;

/**
 * Yields a LegalDocumentsRepository from a TransactionsStore and a TransactionsSource.
 */
public final class OrderPresenterFactory implements d_2<LegalDocumentsRepository> {
    private final a_2<TransactionsStore> transactionsStoreProvider;
    private final a_2<TransactionsSource> transactionsSourceProvider;

    public OrderPresenterFactory(a_2<TransactionsStore> transactionsStoreProvider, a_2<TransactionsSource> transactionsSourceProvider) {
        this.transactionsStoreProvider = transactionsStoreProvider;
        this.transactionsSourceProvider = transactionsSourceProvider;
    }

    public static OrderPresenterFactory create(a_2<TransactionsStore> transactionsStoreProvider, a_2<TransactionsSource> transactionsSourceProvider) {
        return new OrderPresenterFactory(transactionsStoreProvider, transactionsSourceProvider);
    }

    @Override
    public LegalDocumentsRepository get() {
        // The store precedes the source in the constructor. Their types differ, so a swap would
        // not compile. Each call makes a new instance.
        return new LegalDocumentsRepository(this.transactionsStoreProvider.get(), this.transactionsSourceProvider.get());
    }
}
