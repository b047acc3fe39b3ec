/*
 * Field-less ReceiveEvent marker, exposed as one shared INSTANCE since the constructor is private.
 */
package com.garvetor.dmarketwallet.receive2;

public final class VerificationFirstState extends ReceiveEvent {
    public static final VerificationFirstState INSTANCE = new VerificationFirstState();

    private VerificationFirstState() {
        super();
    }
}
