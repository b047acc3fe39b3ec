/*
 * Dagger-Android injector for the TransactionsFragment in package g.d.transactions, with a Factory
 * creating it per fragment.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.g.d.transactions.TransactionsFragment;

public interface TransactionsFragmentSubcomponent extends dagger.android.AndroidInjector<TransactionsFragment> {
    interface Factory extends dagger.android.AndroidInjector.Factory<TransactionsFragment> {}
}
