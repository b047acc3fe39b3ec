/*
 * Field-less ResetWalletEvent marker, exposed as one shared INSTANCE since the constructor is
 * private.
 */
package com.garvetor.dmarketwallet.resetwallet;

public final class DepositFirstState extends ResetWalletEvent {
    public static final DepositFirstState INSTANCE = new DepositFirstState();

    private DepositFirstState() {
        super();
    }
}
