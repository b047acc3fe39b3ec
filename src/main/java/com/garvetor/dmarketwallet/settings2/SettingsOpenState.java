/*
 * Settings event with no data, held as the single static INSTANCE.
 */
package com.garvetor.dmarketwallet.settings2;

public final class SettingsOpenState extends SettingsEvent {
    public static final SettingsOpenState INSTANCE = new SettingsOpenState();

    private SettingsOpenState() {
        super();
    }
}
