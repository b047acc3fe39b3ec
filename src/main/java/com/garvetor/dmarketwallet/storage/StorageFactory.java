package com.garvetor.dmarketwallet.storage;

import android.content.Context;

import e.b.d_2;

import g.a.a_2;

/**
 * Each get() builds a new Storage from the Context yielded at that call; nothing is cached.
 */
public final class StorageFactory implements d_2<Storage> {

    private final a_2<Context> contextProvider;

    /**
     * This only stores the reference; Context is not read until get().
     */
    public StorageFactory(a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static StorageFactory create(a_2<Context> contextProvider) {
        return new StorageFactory(contextProvider);
    }

    @Override
    public Storage get() {
        return new Storage(contextProvider.get());
    }

}
