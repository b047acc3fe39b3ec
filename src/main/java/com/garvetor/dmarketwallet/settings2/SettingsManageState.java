/*
 * Settings event with no data, held as the single static INSTANCE.
 */
package com.garvetor.dmarketwallet.settings2;

public final class SettingsManageState extends SettingsEvent {
    public static final SettingsManageState INSTANCE = new SettingsManageState();

    private SettingsManageState() {
        super();
    }
}
