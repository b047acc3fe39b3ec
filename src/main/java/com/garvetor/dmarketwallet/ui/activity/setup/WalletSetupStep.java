/*
 * Stateless setup event for the wallet setup step, shared as one instance.
 */
package com.garvetor.dmarketwallet.ui.activity.setup;

public final class WalletSetupStep extends SetupEvent {
    public static final WalletSetupStep INSTANCE = new WalletSetupStep();

    private WalletSetupStep() {
        super();
    }
}
