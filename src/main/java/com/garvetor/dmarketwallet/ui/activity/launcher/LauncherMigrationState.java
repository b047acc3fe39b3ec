package com.garvetor.dmarketwallet.ui.activity.launcher;

/**
 * <p>
 * <p>Migration state of the launcher</p>
 */

public final class LauncherMigrationState extends LauncherEvent {

    /**
     * Holds no data, so one shared instance serves every emission.
     */
    public static final LauncherMigrationState INSTANCE = new LauncherMigrationState();

    private LauncherMigrationState() { }
}
