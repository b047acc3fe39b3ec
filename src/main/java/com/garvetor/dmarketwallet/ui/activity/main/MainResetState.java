package com.garvetor.dmarketwallet.ui.activity.main;

/**
 * <p>
 * <p>Reset state of the main screen</p>
 */

public final class MainResetState extends MainEvent {

    /**
     * Holds no data, so one shared instance serves every emission.
     */
    public static final MainResetState INSTANCE = new MainResetState();

    private MainResetState() { }
}
