/*
 * Field-less ResetWalletEvent marker, exposed as one shared INSTANCE since the constructor is
 * private.
 */
package com.garvetor.dmarketwallet.resetwallet;

public final class DepositApplicationState extends ResetWalletEvent {
    public static final DepositApplicationState INSTANCE = new DepositApplicationState();

    private DepositApplicationState() {
        super();
    }
}
