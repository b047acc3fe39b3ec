/*
 * ViewResult callbacks a screen invokes to go home, back, or to login.
 */
package com.garvetor.dmarketwallet.addwallet;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface NavigationRouter extends ViewResult {

    void navigateToHome();

    void navigateBack();

    void navigateToLogin();
}
