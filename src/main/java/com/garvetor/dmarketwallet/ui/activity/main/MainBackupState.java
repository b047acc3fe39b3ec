package com.garvetor.dmarketwallet.ui.activity.main;

/**
 * <p>
 * <p>Backup state of the main screen</p>
 */

public final class MainBackupState extends MainEvent {

    /**
     * Singleton with no fields; the private constructor prevents further copies.
     */
    public static final MainBackupState INSTANCE = new MainBackupState();

    private MainBackupState() { }
}
