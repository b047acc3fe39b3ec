/*
 * Field-less ResetWalletEvent marker, exposed as one shared INSTANCE since the constructor is
 * private.
 */
package com.garvetor.dmarketwallet.resetwallet;

public final class DepositWalletState extends ResetWalletEvent {
    public static final DepositWalletState INSTANCE = new DepositWalletState();

    private DepositWalletState() {
        super();
    }
}
