/*
 * View callback contract with three navigation actions, each taking no arguments and returning
 * nothing.
 */
package com.garvetor.dmarketwallet.authentication;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface WalletsView extends ViewResult {

    void showWalletsMenu();

    void showSettingsMenu();

    void showPhraseScreen();
}
