/*
 * Dependency-injection factory that builds a new SetupViewModel on every get call from an
 * ErrorSource provider and an ActivityHandler provider.
 */
package com.garvetor.dmarketwallet.ui.activity.setup;

import com.garvetor.dmarketwallet.analytics.ActivityHandler;
import com.garvetor.dmarketwallet.wallet2.ErrorSource;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SetupViewModelFactory implements Factory<SetupViewModel> {
    private final Provider<ActivityHandler> settingsProvider;
    private final Provider<ErrorSource> walletRepositoryProvider;

    /**
     * Takes the ErrorSource provider first and the ActivityHandler provider second, the same order
     * create uses.
     */
    public SetupViewModelFactory(Provider<ErrorSource> injectionProvider, Provider<ActivityHandler> injectionProvider2) {
        this.walletRepositoryProvider = injectionProvider;
        this.settingsProvider = injectionProvider2;
    }

    public static SetupViewModelFactory create(Provider<ErrorSource> injectionProvider, Provider<ActivityHandler> injectionProvider2) {
        return new SetupViewModelFactory(injectionProvider, injectionProvider2);
    }

    @Override
    public SetupViewModel get() {
        // Both providers are resolved on every call and passed in the order the SetupViewModel
        // constructor takes them: error source first, then activity handler.
        return new SetupViewModel(this.walletRepositoryProvider.get(), this.settingsProvider.get());
    }
}
