/*
 * Settings event with no data; the private constructor leaves INSTANCE as its only object.
 */
package com.garvetor.dmarketwallet.settings2;

public final class SettingsRefreshState extends SettingsEvent {
    public static final SettingsRefreshState INSTANCE = new SettingsRefreshState();

    private SettingsRefreshState() {
        super();
    }
}
