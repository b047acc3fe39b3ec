/*
 * Field-less ResetWalletEvent marker, exposed as one shared INSTANCE since the constructor is
 * private.
 */
package com.garvetor.dmarketwallet.resetwallet;

public final class DepositSecondState extends ResetWalletEvent {
    public static final DepositSecondState INSTANCE = new DepositSecondState();

    private DepositSecondState() {
        super();
    }
}
