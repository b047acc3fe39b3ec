/*
 * A Dagger factory that, on each get(), takes the Context from the injected provider and
 * constructs a new ConnectivityReceiver with it. create() wraps the constructor.
 */
package com.garvetor.dmarketwallet.lock;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LockStateFactory implements Factory<ConnectivityReceiver> {

    private final Provider<Context> contextProvider;

    public LockStateFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static LockStateFactory create(Provider<Context> contextProvider) {
        return new LockStateFactory(contextProvider);
    }

    @Override
    public ConnectivityReceiver get() {
        return new ConnectivityReceiver(contextProvider.get());
    }

}
