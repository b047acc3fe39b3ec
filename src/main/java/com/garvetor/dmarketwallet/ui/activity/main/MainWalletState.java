package com.garvetor.dmarketwallet.ui.activity.main;

/**
 * <p>
 * <p>Wallet state of the main screen</p>
 */

public final class MainWalletState extends MainEvent {

    /**
     * Holds no data, so this shared instance is reused every time.
     */
    public static final MainWalletState INSTANCE = new MainWalletState();

    private MainWalletState() {
    }
}
