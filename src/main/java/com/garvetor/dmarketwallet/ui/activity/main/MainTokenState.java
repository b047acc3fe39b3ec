package com.garvetor.dmarketwallet.ui.activity.main;

/**
 * <p>
 * <p>Token state of the main screen</p>
 */

public final class MainTokenState extends MainEvent {

    /**
     * Singleton with no fields; consumers may compare it by identity.
     */
    public static final MainTokenState INSTANCE = new MainTokenState();

    private MainTokenState() {}
}
