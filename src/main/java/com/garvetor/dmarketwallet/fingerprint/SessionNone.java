/*
 * Single shared Outcome for no session; the private constructor makes INSTANCE the only way to get
 * one.
 */
package com.garvetor.dmarketwallet.fingerprint;

public final class SessionNone extends Outcome {

    public static final SessionNone INSTANCE = new SessionNone();

    private SessionNone() {
        super();
    }
}
