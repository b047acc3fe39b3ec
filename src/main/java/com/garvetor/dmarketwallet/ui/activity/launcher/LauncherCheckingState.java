package com.garvetor.dmarketwallet.ui.activity.launcher;

/**
 * <p>
 * <p>Checking state of the launcher</p>
 */

public final class LauncherCheckingState extends LauncherEvent {

    /**
     * Holds no data, so this shared instance can be emitted repeatedly.
     */
    public static final LauncherCheckingState INSTANCE = new LauncherCheckingState();

    private LauncherCheckingState() { }
}
