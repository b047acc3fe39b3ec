/*
 * A Dagger factory that builds a new MnemonicRepository on each get(), passing it whatever
 * SessionSource the injected provider yields at that moment. create() mirrors the constructor.
 */
package com.garvetor.dmarketwallet.auth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionRepositoryFactory implements Factory<MnemonicRepository> {

    private final Provider<SessionSource> sessionProvider;

    public SessionRepositoryFactory(Provider<SessionSource> sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    public static SessionRepositoryFactory create(Provider<SessionSource> sessionProvider) {
        return new SessionRepositoryFactory(sessionProvider);
    }

    @Override
    public MnemonicRepository get() {
        return new MnemonicRepository(sessionProvider.get());
    }

}
