/*
 * Dagger factory that builds a ResetWalletPresenter from a TokenRevoker held behind a provider.
 */
package com.garvetor.dmarketwallet.resetwallet;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.garvetor.dmarketwallet.wallet2.TokenRevoker;

public final class DepositPresenterFactory implements Factory<ResetWalletPresenter> {
    private final Provider<TokenRevoker> depositRepositoryProvider;

    public DepositPresenterFactory(Provider<TokenRevoker> injectionProvider) {
        this.depositRepositoryProvider = injectionProvider;
    }

    public static DepositPresenterFactory create(Provider<TokenRevoker> injectionProvider) {
        return new DepositPresenterFactory(injectionProvider);
    }

    @Override
    public ResetWalletPresenter get() {
        // The provider is queried on every call rather than once in the constructor, so each new
        // presenter gets whatever the binding yields at that time.
        return new ResetWalletPresenter(this.depositRepositoryProvider.get());
    }
}
