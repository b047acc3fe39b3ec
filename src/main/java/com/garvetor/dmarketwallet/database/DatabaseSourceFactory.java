/*
 * Dagger factory that builds a PrivacyPolicyProvider from an injected Context. The constructor and
 * create only store the provider, and each get call resolves the Context and returns a new
 * instance.
 */
package com.garvetor.dmarketwallet.database;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DatabaseSourceFactory implements Factory<PrivacyPolicyProvider> {
    private final Provider<Context> context;

    public DatabaseSourceFactory(Provider<Context> context) {
        this.context = context;
    }

    public static DatabaseSourceFactory create(Provider<Context> context) {
        return new DatabaseSourceFactory(context);
    }

    @Override
    public PrivacyPolicyProvider get() {
        return new PrivacyPolicyProvider(context.get());
    }
}
