/*
 * Dependency-injection factory that builds a new OnboardingViewModel on every get call, with the
 * Refreshable its provider returns at that moment.
 */
package com.garvetor.dmarketwallet.ui.activity.onboarding;

import com.garvetor.dmarketwallet.wallet2.Refreshable;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OnboardingViewModelFactory implements Factory<OnboardingViewModel> {
    private final Provider<Refreshable> preferencesProvider;

    public OnboardingViewModelFactory(Provider<Refreshable> injectionProvider) {
        this.preferencesProvider = injectionProvider;
    }

    /**
     * Same as calling the constructor; the provider stays unresolved until get.
     */
    public static OnboardingViewModelFactory create(Provider<Refreshable> injectionProvider) {
        return new OnboardingViewModelFactory(injectionProvider);
    }

    @Override
    public OnboardingViewModel get() {
        // The provider is resolved on each call, so its scoping decides whether view models share
        // one Refreshable.
        return new OnboardingViewModel(this.preferencesProvider.get());
    }
}
