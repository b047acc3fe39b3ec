package com.garvetor.dmarketwallet.lock;

import android.content.Context;

import e.b.d_2;

import g.a.a_2;

/**
 * Each get() creates a new ConnectivityReceiver from the Context yielded at that call; nothing is
 * cached.
 */
public final class LockStateFactory implements d_2<ConnectivityReceiver> {

    private final a_2<Context> contextProvider;

    /**
     * This keeps the reference only; no Context is read here.
     */
    public LockStateFactory(a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static LockStateFactory create(a_2<Context> contextProvider) {
        return new LockStateFactory(contextProvider);
    }

    @Override
    public ConnectivityReceiver get() {
        return new ConnectivityReceiver(contextProvider.get());
    }

}
