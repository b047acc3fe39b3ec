package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.g.d.transactions.TransactionsFragment;

/**
 * Typed to TransactionsFragment; its Factory must use the same type argument.
 */
public interface TransactionsFragmentSubcomponent extends e.a.b_2<TransactionsFragment> {
    interface Factory extends e.a.b_2.b_3<TransactionsFragment> {}
}
