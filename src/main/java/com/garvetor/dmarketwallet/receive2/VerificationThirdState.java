/*
 * Field-less ReceiveEvent marker, exposed as one shared INSTANCE since the constructor is private.
 */
package com.garvetor.dmarketwallet.receive2;

public final class VerificationThirdState extends ReceiveEvent {
    public static final VerificationThirdState INSTANCE = new VerificationThirdState();

    private VerificationThirdState() {
        super();
    }
}
