/*
 * Used by DaggerAppComponent, which passes its TokenSource provider to create(...) and puts the
 * result in its view model map; the provider is kept unread until get() runs.
 */
package com.garvetor.dmarketwallet.currentpassword;

import com.garvetor.dmarketwallet.wallet2.TokenSource;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new CurrentPasswordViewModel over the TokenSource on each get().
 */
public final class CurrentPasswordViewModelFactory implements Factory<CurrentPasswordViewModel> {
    private final Provider<TokenSource> tokenSourceProvider;

    public CurrentPasswordViewModelFactory(Provider<TokenSource> tokenSourceProvider) {
        this.tokenSourceProvider = tokenSourceProvider;
    }

    public static CurrentPasswordViewModelFactory create(Provider<TokenSource> tokenSourceProvider) {
        return new CurrentPasswordViewModelFactory(tokenSourceProvider);
    }

    @Override
    public CurrentPasswordViewModel get() {
        // In the component that provider builds a new PasswordInteractor on each call, so no two
        // view models share one.
        return new CurrentPasswordViewModel(tokenSourceProvider.get());
    }
}
