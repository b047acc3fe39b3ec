/*
 * ViewResult extension with three callbacks, none taking arguments, for loading, error and
 * creation display.
 */
package com.garvetor.dmarketwallet.ui.fragment.walletsetupaction;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface WalletView extends ViewResult {
	void showLoading();

	void showError();

	void showCreation();
}
