/*
 * A Dagger factory that, on every get(), takes a Context from the injected provider and wraps it
 * in a new WordListProviderSource. create() is a static shorthand for the constructor.
 */
package com.garvetor.dmarketwallet.auth;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthApiFactory implements Factory<WordListProviderSource> {

    private final Provider<Context> contextProvider;

    public AuthApiFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static AuthApiFactory create(Provider<Context> contextProvider) {
        return new AuthApiFactory(contextProvider);
    }

    @Override
    public WordListProviderSource get() {
        return new WordListProviderSource(contextProvider.get());
    }

}
