/*
 * Failure outcome for an idle session, with null handed to its superclass.
 */
package com.garvetor.dmarketwallet.fingerprint;

public final class SessionIdle extends FailureException {

    public SessionIdle() {
        super(null);
    }
}
