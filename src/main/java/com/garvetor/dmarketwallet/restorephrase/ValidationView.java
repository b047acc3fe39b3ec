/*
 * View contract for restore-phrase validation: report a WalletType result, or show an empty state.
 */
package com.garvetor.dmarketwallet.restorephrase;

import com.garvetor.dmarketwallet.wallet.WalletType;
import com.garvetor.dmarketwallet.base.ViewResult;

public interface ValidationView extends ViewResult {
    void showResult(WalletType walletType);

    void showEmpty();
}
