/*
 * Singleton factory for ZeroFeeProvider, which takes no dependencies; INSTANCE is shared, but each
 * get returns a new provider.
 */
package com.garvetor.dmarketwallet.exchange.fee;

import dagger.internal.Factory;

public final class NoArgSyncFactory implements Factory<ZeroFeeProvider> {
    private static final NoArgSyncFactory INSTANCE = new NoArgSyncFactory();

    public static NoArgSyncFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public ZeroFeeProvider get() {
        return new ZeroFeeProvider();
    }
}
