/*
 * Supplies LegalDocumentsRepository instances for dependency injection. The constructor or create
 * stores a TransactionsStore provider and a TransactionsSource provider. Each get call reads both
 * and passes them to a new repository.
 */
package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.database.TransactionsSource;
import com.garvetor.dmarketwallet.preferences.TransactionsStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OrderPresenterFactory implements Factory<LegalDocumentsRepository> {
    private final Provider<TransactionsStore> transactionsStoreProvider;
    private final Provider<TransactionsSource> transactionsSourceProvider;

    public OrderPresenterFactory(Provider<TransactionsStore> transactionsStoreProvider, Provider<TransactionsSource> transactionsSourceProvider) {
        this.transactionsStoreProvider = transactionsStoreProvider;
        this.transactionsSourceProvider = transactionsSourceProvider;
    }

    public static OrderPresenterFactory create(Provider<TransactionsStore> transactionsStoreProvider, Provider<TransactionsSource> transactionsSourceProvider) {
        return new OrderPresenterFactory(transactionsStoreProvider, transactionsSourceProvider);
    }

    @Override
    public LegalDocumentsRepository get() {
        // Every call creates a separate repository, so any state shared between them lives only in
        // whatever the two providers return. The argument order must match the
        // LegalDocumentsRepository constructor.
        return new LegalDocumentsRepository(this.transactionsStoreProvider.get(), this.transactionsSourceProvider.get());
    }
}
