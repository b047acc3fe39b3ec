/*
 * Settings event with no data, held as the single static INSTANCE.
 */
package com.garvetor.dmarketwallet.settings2;

public final class SettingsLogoutState extends SettingsEvent {
    public static final SettingsLogoutState INSTANCE = new SettingsLogoutState();

    private SettingsLogoutState() {
        super();
    }
}
