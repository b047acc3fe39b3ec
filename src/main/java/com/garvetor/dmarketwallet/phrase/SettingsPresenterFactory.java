/*
 * Dagger factory that builds a PhraseViewModel from a Retryable dependency held behind a provider.
 */
package com.garvetor.dmarketwallet.phrase;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.garvetor.dmarketwallet.wallet2.Retryable;

public final class SettingsPresenterFactory implements Factory<PhraseViewModel> {
    private final Provider<Retryable> settingsRepositoryProvider;

    public SettingsPresenterFactory(Provider<Retryable> injectionProvider) {
        this.settingsRepositoryProvider = injectionProvider;
    }

    public static SettingsPresenterFactory create(Provider<Retryable> injectionProvider) {
        return new SettingsPresenterFactory(injectionProvider);
    }

    @Override
    public PhraseViewModel get() {
        // The provider is queried on each call, and a new view model is constructed every time
        // rather than cached here.
        return new PhraseViewModel(this.settingsRepositoryProvider.get());
    }
}
