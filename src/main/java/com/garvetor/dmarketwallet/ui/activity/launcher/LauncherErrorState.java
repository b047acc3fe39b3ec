package com.garvetor.dmarketwallet.ui.activity.launcher;

/**
 * <p>
 * <p>Error state of the launcher</p>
 */

public final class LauncherErrorState extends LauncherEvent {

    /**
     * Carries no error details; only the fact of the error is signalled.
     */
    public static final LauncherErrorState INSTANCE = new LauncherErrorState();

    private LauncherErrorState() { }
}
