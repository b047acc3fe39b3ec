/*
 * Dagger factory with no dependencies: create() always returns the same factory, while each get()
 * builds a new WalletWordsPresenter.
 */
package com.garvetor.dmarketwallet.wallet.words;

import dagger.internal.Factory;

public final class WalletPresenterFactory implements Factory<WalletWordsPresenter> {
    private static final WalletPresenterFactory INSTANCE = new WalletPresenterFactory();

    public static WalletPresenterFactory create() {
        return INSTANCE;
    }

    @Override
    public WalletWordsPresenter get() {
        return new WalletWordsPresenter();
    }
}
