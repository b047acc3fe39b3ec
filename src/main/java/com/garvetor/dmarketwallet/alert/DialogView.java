/*
 * View callback contract for opening a dialog, extending ViewResult.
 */
package com.garvetor.dmarketwallet.alert;

import android.os.Bundle;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface DialogView extends ViewResult {

    void showDialog(int dialogId, int requestCode, String tag, Bundle args);
}
