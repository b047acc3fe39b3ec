/*
 * ViewResult extension that receives a message string and a hint string to display.
 */
package com.garvetor.dmarketwallet.confirmphrase;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface BalanceView extends ViewResult {

    void showMessage(String message);

    void showHint(String hint);
}
