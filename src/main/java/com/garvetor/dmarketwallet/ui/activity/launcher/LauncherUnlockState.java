package com.garvetor.dmarketwallet.ui.activity.launcher;

/**
 * <p>
 * <p>Unlocking state of the launcher</p>
 */

public final class LauncherUnlockState extends LauncherEvent {

    /**
     * Singleton with no fields; every emission refers to this object.
     */
    public static final LauncherUnlockState INSTANCE = new LauncherUnlockState();

    private LauncherUnlockState() { }
}
