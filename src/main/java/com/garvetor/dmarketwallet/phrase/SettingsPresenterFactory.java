package com.garvetor.dmarketwallet.phrase;

import e.b.d_2;
import g.a.a_2;
import com.garvetor.dmarketwallet.wallet2.Retryable;

public final class SettingsPresenterFactory implements d_2<PhraseViewModel> {
    private final a_2<Retryable> settingsRepositoryProvider;

    /**
     * The provider is only stored here; nothing is fetched until get() runs.
     */
    public SettingsPresenterFactory(a_2<Retryable> injectionProvider) {
        this.settingsRepositoryProvider = injectionProvider;
    }

    public static SettingsPresenterFactory create(a_2<Retryable> injectionProvider) {
        return new SettingsPresenterFactory(injectionProvider);
    }

    @Override
    public PhraseViewModel get() {
        // The Retryable is fetched again on every call, and each call gets a new view model.
        return new PhraseViewModel(this.settingsRepositoryProvider.get());
    }
}
