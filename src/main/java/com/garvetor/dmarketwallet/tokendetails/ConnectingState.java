/*
 * Singleton token-details event signalling that a connection is under way.
 */
package com.garvetor.dmarketwallet.tokendetails;

public final class ConnectingState extends TokenDetailsEvent {
    public static final ConnectingState instance = new ConnectingState();

    private ConnectingState() {
    }
}
