/*
 * Authentication failure event; unlike the singleton result events, each instance carries its own
 * result code.
 */
package com.garvetor.dmarketwallet.auth.container;

public final class FailedAuthResult extends AuthContainerEvent {
    private final int resultCode;

    public FailedAuthResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public final int getResultCode() {
        return resultCode;
    }
}
