/*
 * Singleton WalletSetupActionEvent with no data, so every use shares INSTANCE; the private
 * constructor prevents further copies.
 */
package com.garvetor.dmarketwallet.ui.fragment.walletsetupaction;

public final class ReadyState extends WalletSetupActionEvent {

    public static final ReadyState INSTANCE = new ReadyState();

    private ReadyState() {
        super();
    }
}
