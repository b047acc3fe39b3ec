/*
 * Settings event with no data; the private constructor leaves INSTANCE as its only object.
 */
package com.garvetor.dmarketwallet.settings2;

public final class SettingsLanguageState extends SettingsEvent {
    public static final SettingsLanguageState INSTANCE = new SettingsLanguageState();

    private SettingsLanguageState() {
        super();
    }
}
