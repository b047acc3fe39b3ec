/*
 * Settings pages that SettingsView.showPage can be asked to display.
 */
package com.garvetor.dmarketwallet.settings2;

public enum SettingsPage {
    MAIN,
    LANGUAGE,
    MANAGE
}
