package com.garvetor.dmarketwallet.ui.activity.main;

/**
 * <p>
 * <p>Home state of the main screen</p>
 */

public final class MainHomeState extends MainEvent {

    /**
     * Holds no data, so one shared instance serves every emission.
     */
    public static final MainHomeState INSTANCE = new MainHomeState();

    private MainHomeState() { }
}
