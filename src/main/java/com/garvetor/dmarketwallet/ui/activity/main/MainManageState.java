package com.garvetor.dmarketwallet.ui.activity.main;

/**
 * <p>
 * <p>Manage state of the main screen</p>
 */

public final class MainManageState extends MainEvent {

    /**
     * Holds no data, so one shared instance serves every emission.
     */
    public static final MainManageState INSTANCE = new MainManageState();

    private MainManageState() {

    }
}
