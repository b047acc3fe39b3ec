package com.garvetor.dmarketwallet.ui.activity.main;

/**
 * <p>
 * <p>Items state of the main screen</p>
 */

public final class MainItemsState extends MainEvent {

    /**
     * Singleton with no fields; consumers may compare it by identity.
     */
    public static final MainItemsState INSTANCE = new MainItemsState();

    private MainItemsState() { }
}
