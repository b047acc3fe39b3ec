/*
 * A Dagger factory that builds a new Storage from the provider's Context every time get() runs.
 * The Context is therefore fetched for each instance, not once when the factory is made.
 */
package com.garvetor.dmarketwallet.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageFactory implements Factory<Storage> {

    private final Provider<Context> contextProvider;

    public StorageFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static StorageFactory create(Provider<Context> contextProvider) {
        return new StorageFactory(contextProvider);
    }

    @Override
    public Storage get() {
        return new Storage(contextProvider.get());
    }

}
