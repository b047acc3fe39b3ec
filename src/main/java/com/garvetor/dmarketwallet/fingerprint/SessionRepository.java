package com.garvetor.dmarketwallet.fingerprint;

import f.b.m_2;
import f.b.s;

/**
 * Contract for the fingerprint scan and for the password kept behind it.
 */
public interface SessionRepository {

    boolean isEnabled();

    m_2<Outcome> scanFingerprint();

    f.b.b_2 clearSession();

    f.b.b_2 encryptPassword(String password);

    s<Boolean> observeSessionValid();

    s<String> getUsername();
}
