/*
 * Singleton token-details event signalling readiness; reuse the shared instance.
 */
package com.garvetor.dmarketwallet.tokendetails;

public final class ReadyState extends TokenDetailsEvent {
    public static final ReadyState instance = new ReadyState();

    private ReadyState() {
    }
}
