/*
 * Settings event with no data, held as the single static INSTANCE.
 */
package com.garvetor.dmarketwallet.settings2;

public final class SettingsResetState extends SettingsEvent {
    public static final SettingsResetState INSTANCE = new SettingsResetState();

    private SettingsResetState() {
        super();
    }
}
