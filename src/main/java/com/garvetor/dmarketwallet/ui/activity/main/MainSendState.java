package com.garvetor.dmarketwallet.ui.activity.main;

/**
 * <p>
 * <p>Send state of the main screen</p>
 */

public final class MainSendState extends MainEvent {

    /**
     * Singleton with no fields; consumers may compare it by identity.
     */
    public static final MainSendState INSTANCE = new MainSendState();

    private MainSendState() { }
}
