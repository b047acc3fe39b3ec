/*
 * Contract a view implements so its presenter can show an empty result or a tab chosen by
 * WalletType plus an int.
 */
package com.garvetor.dmarketwallet.wallet.words;

import com.garvetor.dmarketwallet.base.ViewResult;
import com.garvetor.dmarketwallet.wallet.WalletType;

public interface WalletView extends ViewResult {
    void showEmpty2();

    void showTab(WalletType walletType, int i);
}
