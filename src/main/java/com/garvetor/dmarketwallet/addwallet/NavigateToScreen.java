/*
 * AddWalletEvent carrying an integer screen id, fixed at construction and read through
 * getScreenId.
 */
package com.garvetor.dmarketwallet.addwallet;

public final class NavigateToScreen extends AddWalletEvent {

    private final int screenId;

    public NavigateToScreen(int screenId) {
        this.screenId = screenId;
    }

    public final int getScreenId() {
        return screenId;
    }
}
