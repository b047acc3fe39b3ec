/*
 * Shared singleton factory for UnsupportedAssetOperator, which needs no dependencies; get still
 * returns a new operator on every call.
 */
package com.garvetor.dmarketwallet.bitcoin.transactions;

import dagger.internal.Factory;

public final class NoArgTransactionFactory implements Factory<UnsupportedAssetOperator> {
    private static final NoArgTransactionFactory INSTANCE = new NoArgTransactionFactory();

    public static NoArgTransactionFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public UnsupportedAssetOperator get() {
        return new UnsupportedAssetOperator();
    }
}
