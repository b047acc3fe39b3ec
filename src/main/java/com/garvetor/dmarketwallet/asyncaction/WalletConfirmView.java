/*
 * Callbacks that a wallet confirmation screen receives, each keyed by a WalletConfirmationType.
 */
package com.garvetor.dmarketwallet.asyncaction;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface WalletConfirmView extends ViewResult {
    void onConfirmed(WalletConfirmationType type);
    void showConfirmation(WalletConfirmationType type, String asset);
}
