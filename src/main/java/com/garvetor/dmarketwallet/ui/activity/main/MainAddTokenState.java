package com.garvetor.dmarketwallet.ui.activity.main;

/**
 * <p>
 * <p>Add token state of the main screen</p>
 */
public final class MainAddTokenState extends MainEvent {

    /**
     * Holds no data, so one shared instance serves every emission.
     */
    public static final MainAddTokenState INSTANCE = new MainAddTokenState();

    private MainAddTokenState() { }

}
