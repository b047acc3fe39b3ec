/*
 * Stateless setup event for the wallet-restore step, shared as one instance.
 */
package com.garvetor.dmarketwallet.ui.activity.setup;

public final class WalletRestoreStep extends SetupEvent {
    public static final WalletRestoreStep INSTANCE = new WalletRestoreStep();

    private WalletRestoreStep() {
        super();
    }
}
