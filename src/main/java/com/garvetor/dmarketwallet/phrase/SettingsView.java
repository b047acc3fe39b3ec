/*
 * Contract a view implements so its presenter can show or hide privacy content.
 */
package com.garvetor.dmarketwallet.phrase;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface SettingsView extends ViewResult {
    void hidePrivacy();

    void showPrivacy();
}
