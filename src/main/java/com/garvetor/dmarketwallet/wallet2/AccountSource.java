package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.fingerprint.Outcome;

import f.b.b_2;
import f.b.m_2;
import f.b.s;

public interface AccountSource {
    boolean isAuthorized();

    s<String> observeUserName();

    boolean isEnabled();

    b_2 requestCode(String value);

    boolean isVerified();

    m_2<Outcome> observeProfile();

    /**
     * Takes a name and two flags, and, like requestCode and setNotifications, returns b_2.
     */
    b_2 updateProfile(String name, boolean enabled, boolean visible);

    b_2 setNotifications(boolean enabled);
}
