/*
 * Hands out TweetNaClKeysManager objects that need no dependencies; create() returns one static
 * factory shared by all callers, and each get() constructs a fresh manager.
 */
package com.garvetor.dmarketwallet.domain.asset.keys;

import dagger.internal.Factory;

/**
 * Фабрика Dagger для {@link TweetNaClKeysManager}
 */
public final class TweetNaClKeysManagerFactory implements Factory<TweetNaClKeysManager> {

    private static final TweetNaClKeysManagerFactory instance = new TweetNaClKeysManagerFactory();

    public static TweetNaClKeysManagerFactory create() {
        return instance;
    }

    @Override
    public TweetNaClKeysManager get() {
        return new TweetNaClKeysManager();
    }
}
