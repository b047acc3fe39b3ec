package com.garvetor.dmarketwallet.ui.activity.main;

/**
 * <p>
 * <p>Settings state of the main screen</p>
 */

public final class MainSettingsState extends MainEvent {

    /**
     * Singleton with no fields; the private constructor prevents further copies.
     */
    public static final MainSettingsState INSTANCE = new MainSettingsState();

    private MainSettingsState() { }
}
