/*
 * Dagger factory that stores a WalletSelector provider and builds menu presenters from it when
 * asked.
 */
package com.garvetor.dmarketwallet.walletsmenu;

import com.garvetor.dmarketwallet.wallet2.WalletSelector;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new WalletsMenuPresenter over the WalletSelector on each get().
 */
public final class WalletsMenuPresenterFactory implements Factory<WalletsMenuPresenter> {
    private final Provider<WalletSelector> walletSelectorProvider;

    public WalletsMenuPresenterFactory(Provider<WalletSelector> walletSelectorProvider) {
        this.walletSelectorProvider = walletSelectorProvider;
    }

    /**
     * Returns a new factory on each call, unlike a stateless factory that could share one
     * instance.
     */
    public static WalletsMenuPresenterFactory create(Provider<WalletSelector> walletSelectorProvider) {
        return new WalletsMenuPresenterFactory(walletSelectorProvider);
    }

    @Override
    public WalletsMenuPresenter get() {
        // Nothing is cached, so repeated calls give distinct presenters, and selector sharing
        // follows the provider's scope.
        return new WalletsMenuPresenter(walletSelectorProvider.get());
    }
}
