package com.garvetor.dmarketwallet.auth;

import android.content.Context;

import e.b.d_2;

import g.a.a_2;

/**
 * Each get() builds a new WordListProviderSource. Nothing is cached, so two calls give two
 * objects.
 */
public final class AuthApiFactory implements d_2<WordListProviderSource> {

    private final a_2<Context> contextProvider;

    /**
     * This keeps the reference only; no Context is read until get().
     */
    public AuthApiFactory(a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static AuthApiFactory create(a_2<Context> contextProvider) {
        return new AuthApiFactory(contextProvider);
    }

    @Override
    public WordListProviderSource get() {
        return new WordListProviderSource(contextProvider.get());
    }

}
