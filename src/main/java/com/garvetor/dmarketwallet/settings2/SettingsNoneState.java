/*
 * Settings event with no data, reached only through its shared INSTANCE.
 */
package com.garvetor.dmarketwallet.settings2;

public final class SettingsNoneState extends SettingsEvent {
    public static final SettingsNoneState INSTANCE = new SettingsNoneState();

    private SettingsNoneState() {
        super();
    }
}
