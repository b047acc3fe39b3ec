/*
 * Dagger factory that creates a TermsOfUseProvider from an injected Context. A new instance is
 * built on each get call; create and the constructor only store the provider and resolve nothing.
 */
package com.garvetor.dmarketwallet.preferences;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PreferencesSourceFactory implements Factory<TermsOfUseProvider> {
    private final Provider<Context> context;

    public PreferencesSourceFactory(Provider<Context> context) {
        this.context = context;
    }

    public static PreferencesSourceFactory create(Provider<Context> context) {
        return new PreferencesSourceFactory(context);
    }

    @Override
    public TermsOfUseProvider get() {
        return new TermsOfUseProvider(context.get());
    }
}
