/*
 * Dagger factory that builds a new ConfirmPhraseViewModel on every get() call. Each view model
 * receives a ProfileStore that is taken from the provider at that moment.
 */
package com.garvetor.dmarketwallet.confirmphrase;

import com.garvetor.dmarketwallet.wallet2.ProfileStore;

import javax.inject.Provider;

public final class BalancePresenterFactory implements dagger.internal.Factory<ConfirmPhraseViewModel> {

    private final Provider<ProfileStore> interactorProvider;

    public BalancePresenterFactory(Provider<ProfileStore> interactorProvider) {
        this.interactorProvider = interactorProvider;
    }

    public static BalancePresenterFactory create(Provider<ProfileStore> interactorProvider) {
        return new BalancePresenterFactory(interactorProvider);
    }

    @Override
    public ConfirmPhraseViewModel get() {
        // The provider is asked on each call rather than once, so the provider's scoping decides
        // whether view models share a store.
        return new ConfirmPhraseViewModel(interactorProvider.get());
    }
}
