/*
 * Lets the authentication logic open one AuthScreen or close the current screen.
 */
package com.garvetor.dmarketwallet.auth2;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface AuthView extends ViewResult {

    void openScreen(AuthScreen authScreen);

    void closeScreen();
}
