/*
 * Settings event with no data, reached only through its shared INSTANCE.
 */
package com.garvetor.dmarketwallet.settings2;

public final class SettingsCloseState extends SettingsEvent {
    public static final SettingsCloseState INSTANCE = new SettingsCloseState();

    private SettingsCloseState() {
        super();
    }
}
