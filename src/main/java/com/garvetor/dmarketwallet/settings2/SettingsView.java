/*
 * Settings view contract: switch to a SettingsPage or a named screen, hide the dialog or keyboard,
 * and show loading, logout, reset or save results.
 */
package com.garvetor.dmarketwallet.settings2;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface SettingsView extends ViewResult {
    void showPage(SettingsPage settingsPage);

    void hideDialog();

    void hideKeyboard();

    void showLanguageScreen();

    void showLoading();

    void showLogout();

    void showMainScreen();

    void showManageScreen();

    void showReset();

    void showSaveResult();
}
