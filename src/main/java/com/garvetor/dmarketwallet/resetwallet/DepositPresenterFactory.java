package com.garvetor.dmarketwallet.resetwallet;

import e.b.d_2;
import g.a.a_2;
import com.garvetor.dmarketwallet.wallet2.TokenRevoker;

public final class DepositPresenterFactory implements d_2<ResetWalletPresenter> {
    private final a_2<TokenRevoker> depositRepositoryProvider;

    /**
     * The provider is only stored here; nothing is fetched until get() runs.
     */
    public DepositPresenterFactory(a_2<TokenRevoker> injectionProvider) {
        this.depositRepositoryProvider = injectionProvider;
    }

    public static DepositPresenterFactory create(a_2<TokenRevoker> injectionProvider) {
        return new DepositPresenterFactory(injectionProvider);
    }

    @Override
    public ResetWalletPresenter get() {
        // The TokenRevoker is fetched again on every call, and each call gets a new presenter.
        return new ResetWalletPresenter(this.depositRepositoryProvider.get());
    }
}
