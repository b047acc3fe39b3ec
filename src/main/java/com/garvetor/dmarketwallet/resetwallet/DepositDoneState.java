/*
 * Field-less ResetWalletEvent marker, exposed as one shared INSTANCE since the constructor is
 * private.
 */
package com.garvetor.dmarketwallet.resetwallet;

public final class DepositDoneState extends ResetWalletEvent {
    public static final DepositDoneState INSTANCE = new DepositDoneState();

    private DepositDoneState() {
        super();
    }
}
