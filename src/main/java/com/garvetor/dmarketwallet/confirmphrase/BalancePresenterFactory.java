package com.garvetor.dmarketwallet.confirmphrase;

import com.garvetor.dmarketwallet.wallet2.ProfileStore;

import g.a.a_2;

public final class BalancePresenterFactory implements e.b.d_2<ConfirmPhraseViewModel> {

    private final a_2<ProfileStore> interactorProvider;

    public BalancePresenterFactory(a_2<ProfileStore> interactorProvider) {
        this.interactorProvider = interactorProvider;
    }

    public static BalancePresenterFactory create(a_2<ProfileStore> interactorProvider) {
        return new BalancePresenterFactory(interactorProvider);
    }

    /**
     * Every call builds a fresh view model from a newly requested store; nothing here caches or
     * reuses instances.
     */
    @Override
    public ConfirmPhraseViewModel get() {
        return new ConfirmPhraseViewModel(interactorProvider.get());
    }
}
