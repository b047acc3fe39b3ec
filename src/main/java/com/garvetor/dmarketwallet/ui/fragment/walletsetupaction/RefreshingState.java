/*
 * Singleton WalletSetupActionEvent with no data; the private constructor leaves INSTANCE as the
 * only object.
 */
package com.garvetor.dmarketwallet.ui.fragment.walletsetupaction;

public final class RefreshingState extends WalletSetupActionEvent {

    public static final RefreshingState INSTANCE = new RefreshingState();

    private RefreshingState() {
        super();
    }
}
