/*
 * Failure outcome for an expired session, passing null to its superclass.
 */
package com.garvetor.dmarketwallet.fingerprint;

public final class SessionExpired extends FailureException {

    public SessionExpired() {
        super(null);
    }
}
