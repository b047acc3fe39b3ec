/*
 * Settings event with no data, reached only through its shared INSTANCE.
 */
package com.garvetor.dmarketwallet.settings2;

public final class SettingsSaveState extends SettingsEvent {
    public static final SettingsSaveState INSTANCE = new SettingsSaveState();

    private SettingsSaveState() {
        super();
    }
}
