/*
 * Dagger factory that stores the PreferenceSource provider it is given and builds derivation view
 * models from it on demand.
 */
package com.garvetor.dmarketwallet.wallet.derivation;

import com.garvetor.dmarketwallet.wallet2.PreferenceSource;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new WalletDerivationViewModel with the PreferenceSource the provider gives
 * then.
 */
public final class WalletDerivationViewModelFactory implements Factory<WalletDerivationViewModel> {
    /**
     * Held unresolved, so building the factory needs no PreferenceSource yet.
     */
    private final Provider<PreferenceSource> preferenceSourceProvider;

    public WalletDerivationViewModelFactory(Provider<PreferenceSource> preferenceSourceProvider) {
        this.preferenceSourceProvider = preferenceSourceProvider;
    }

    public static WalletDerivationViewModelFactory create(Provider<PreferenceSource> preferenceSourceProvider) {
        return new WalletDerivationViewModelFactory(preferenceSourceProvider);
    }

    @Override
    public WalletDerivationViewModel get() {
        // Nothing is cached here, so whether two view models share a PreferenceSource depends on
        // the provider's scope.
        return new WalletDerivationViewModel(preferenceSourceProvider.get());
    }
}
