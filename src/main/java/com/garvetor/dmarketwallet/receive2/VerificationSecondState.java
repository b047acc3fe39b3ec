/*
 * Field-less ReceiveEvent marker, exposed as one shared INSTANCE since the constructor is private.
 */
package com.garvetor.dmarketwallet.receive2;

public final class VerificationSecondState extends ReceiveEvent {
    public static final VerificationSecondState INSTANCE = new VerificationSecondState();

    private VerificationSecondState() {
        super();
    }
}
