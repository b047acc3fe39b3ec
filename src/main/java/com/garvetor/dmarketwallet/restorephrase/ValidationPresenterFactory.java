/*
 * Dagger factory that builds a RestorePhraseViewModel from an AddressSource provider. The provider
 * is kept as given, and each get call pulls an AddressSource from it to pass to the view model's
 * constructor.
 */
package com.garvetor.dmarketwallet.restorephrase;

import com.garvetor.dmarketwallet.wallet2.AddressSource;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ValidationPresenterFactory implements Factory<RestorePhraseViewModel> {
    private final Provider<AddressSource> repositoryProvider;

    public ValidationPresenterFactory(Provider<AddressSource> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static ValidationPresenterFactory create(Provider<AddressSource> repositoryProvider) {
        return new ValidationPresenterFactory(repositoryProvider);
    }

    @Override
    public RestorePhraseViewModel get() {
        return new RestorePhraseViewModel(this.repositoryProvider.get());
    }
}
