/*
 * Stateless setup event for the wallet-creation step, shared as one instance.
 */
package com.garvetor.dmarketwallet.ui.activity.setup;

public final class WalletCreateStep extends SetupEvent {
    public static final WalletCreateStep INSTANCE = new WalletCreateStep();

    private WalletCreateStep() {
        super();
    }
}
