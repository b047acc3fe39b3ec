/*
 * Contract a view implements so its presenter can ask it to show code input.
 */
package com.garvetor.dmarketwallet.receive2;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface VerificationView extends ViewResult {
    void showCodeInput();
}
