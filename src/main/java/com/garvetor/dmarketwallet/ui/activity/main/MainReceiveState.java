package com.garvetor.dmarketwallet.ui.activity.main;

/**
 * <p>
 * <p>Receive state of the main screen</p>
 */

public final class MainReceiveState extends MainEvent {

    /**
     * Holds no data, so this shared instance is reused every time.
     */
    public static final MainReceiveState INSTANCE = new MainReceiveState();

    private MainReceiveState() { }
}
