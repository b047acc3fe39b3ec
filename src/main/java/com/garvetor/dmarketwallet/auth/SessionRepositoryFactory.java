package com.garvetor.dmarketwallet.auth;

import e.b.d_2;

import g.a.a_2;

/**
 * Each get() builds a new MnemonicRepository from whatever SessionSource sessionProvider yields at
 * that call.
 */
public final class SessionRepositoryFactory implements d_2<MnemonicRepository> {

    private final a_2<SessionSource> sessionProvider;

    /**
     * Construction stores the reference without calling sessionProvider.get().
     */
    public SessionRepositoryFactory(a_2<SessionSource> sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    public static SessionRepositoryFactory create(a_2<SessionSource> sessionProvider) {
        return new SessionRepositoryFactory(sessionProvider);
    }

    @Override
    public MnemonicRepository get() {
        return new MnemonicRepository(sessionProvider.get());
    }

}
