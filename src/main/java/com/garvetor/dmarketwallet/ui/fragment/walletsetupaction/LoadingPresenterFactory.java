/*
 * Dagger factory with no dependencies. One shared factory, reached through getInstance, builds a
 * fresh WalletSetupActionPresenter on each get() call.
 */
package com.garvetor.dmarketwallet.ui.fragment.walletsetupaction;

public final class LoadingPresenterFactory implements dagger.internal.Factory<WalletSetupActionPresenter> {

	private static final LoadingPresenterFactory INSTANCE = new LoadingPresenterFactory();

	public static LoadingPresenterFactory getInstance() {
		return INSTANCE;
	}

	@Override
	public WalletSetupActionPresenter get() {
		return new WalletSetupActionPresenter();
	}
}
