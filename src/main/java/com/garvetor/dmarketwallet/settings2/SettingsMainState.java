/*
 * Settings event with no data, reached only through its shared INSTANCE.
 */
package com.garvetor.dmarketwallet.settings2;

public final class SettingsMainState extends SettingsEvent {
    public static final SettingsMainState INSTANCE = new SettingsMainState();

    private SettingsMainState() {
        super();
    }
}
