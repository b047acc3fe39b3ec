/*
 * Builds RoomDatabaseStorage from an Android Context and a String path, each taken from its own
 * provider. The static newInstance() accepts both values directly, so callers that already hold
 * them can skip the providers. get() resolves both providers and then delegates to newInstance().
 */
package com.garvetor.dmarketwallet.domain.database.room;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RoomDatabaseStorage_Factory implements Factory<RoomDatabaseStorage> {

    private final Provider<Context> contextProvider;
    private final Provider<String> p2shDerivationPathProvider;

    public RoomDatabaseStorage_Factory(Provider<Context> contextProvider, Provider<String> p2shDerivationPathProvider) {
        this.contextProvider = contextProvider;
        this.p2shDerivationPathProvider = p2shDerivationPathProvider;
    }

    public static RoomDatabaseStorage_Factory create(Provider<Context> contextProvider, Provider<String> p2shDerivationPathProvider) {
        return new RoomDatabaseStorage_Factory(contextProvider, p2shDerivationPathProvider);
    }

    public static RoomDatabaseStorage newInstance(Context context, String p2shDerivationPath) {
        return new RoomDatabaseStorage(context, p2shDerivationPath);
    }

    @Override
    public RoomDatabaseStorage get() {
        // The Context is read before the path, and both providers are queried again on every get()
        // rather than once at construction.
        return newInstance(contextProvider.get(), p2shDerivationPathProvider.get());
    }
}
