package com.garvetor.dmarketwallet.di.session;

import f.b.b_2;
import f.b.m_2;
import f.b.s;

/**
 * logIn, refresh and upgrade return b_2 values, while logOut, clear and lock return nothing.
 */
public interface SessionStore {
    void logOut();

    s<Boolean> loggedIn();

    m_2<UpgradeEvent> state();

    b_2 logIn();

    b_2 refresh();

    void clear();

    b_2 upgrade();

    void lock();
}
