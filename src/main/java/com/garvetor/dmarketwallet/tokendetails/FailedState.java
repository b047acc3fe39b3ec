/*
 * Singleton token-details event signalling failure; compare it by identity with instance.
 */
package com.garvetor.dmarketwallet.tokendetails;

public final class FailedState extends TokenDetailsEvent {
    public static final FailedState instance = new FailedState();

    private FailedState() {
    }
}
