package com.garvetor.dmarketwallet.ui.activity.main;

/**
 * <p>
 * <p>Confirm state of the main screen</p>
 */

public final class MainConfirmState extends MainEvent {

    /**
     * Singleton with no fields; consumers may compare it by identity.
     */
    public static final MainConfirmState INSTANCE = new MainConfirmState();

    private MainConfirmState() { }
}
