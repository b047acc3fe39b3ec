/*
 * Singleton WalletSetupActionEvent with no data, so every use shares INSTANCE; the private
 * constructor prevents further copies.
 */
package com.garvetor.dmarketwallet.ui.fragment.walletsetupaction;

public final class FailedState extends WalletSetupActionEvent {

    public static final FailedState INSTANCE = new FailedState();

    private FailedState() {
        super();
    }
}
