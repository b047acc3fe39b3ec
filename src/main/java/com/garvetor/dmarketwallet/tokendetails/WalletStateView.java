/*
 * Callbacks for the wallet state screen: show an Erc20 asset or navigate back.
 */
package com.garvetor.dmarketwallet.tokendetails;

import com.garvetor.dmarketwallet.asset.Erc20;
import com.garvetor.dmarketwallet.base.ViewResult;

public interface WalletStateView extends ViewResult {
    void showState(Erc20 asset);
    void navigateBack();
}
