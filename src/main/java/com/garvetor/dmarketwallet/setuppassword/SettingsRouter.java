/*
 * ViewResult callbacks that go to a PIN or legal-document screen, each given a String.
 */
package com.garvetor.dmarketwallet.setuppassword;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface SettingsRouter extends ViewResult {

    void navigateToPin(String pin);

    void navigateToLegal(String legalDocument);
}
