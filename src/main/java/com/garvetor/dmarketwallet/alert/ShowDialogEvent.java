/*
 * Immutable view event carrying what a dialog needs: its id, a result code, a tag and an argument
 * bundle.
 */
package com.garvetor.dmarketwallet.alert;

import android.os.Bundle;

import com.garvetor.dmarketwallet.base.ViewEvent;

public final class ShowDialogEvent extends ViewEvent {
    private final int dialogId;
    private final int resultCode;
    private final String tag;
    private final Bundle args;

    /**
     * Values are stored as given with no null checks, and the bundle is kept by reference, so
     * later changes to it show through getArgs.
     */
    public ShowDialogEvent(int dialogId, int resultCode, String tag, Bundle args) {
        this.tag = tag;
        this.resultCode = resultCode;
        this.dialogId = dialogId;
        this.args = args;
    }

    public final String getTag() {
        return this.tag;
    }

    public final int getResultCode() {
        return this.resultCode;
    }

    public final int getDialogId() {
        return this.dialogId;
    }

    public final Bundle getArgs() {
        return this.args;
    }
}
