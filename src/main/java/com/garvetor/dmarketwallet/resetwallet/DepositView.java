/*
 * Contract a view implements so its presenter can show amount input, confirmation, an error or
 * success.
 */
package com.garvetor.dmarketwallet.resetwallet;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface DepositView extends ViewResult {
    void showAmountInput();

    void showConfirmation();

    void showError();

    void showSuccess();
}
