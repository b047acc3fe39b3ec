/*
 * Select-tokens view contract: hide progress, show a text message, or run showInitialSync.
 */
package com.garvetor.dmarketwallet.selecttokens;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface SyncView extends ViewResult {
    void hideProgress();

    void showMessage(String message);

    void showInitialSync();
}
