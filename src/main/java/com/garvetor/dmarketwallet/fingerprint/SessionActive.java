/*
 * Failure outcome for an active session; it carries nothing and passes null to its superclass.
 */
package com.garvetor.dmarketwallet.fingerprint;

public final class SessionActive extends FailureException {

    public SessionActive() {
        super(null);
    }
}
