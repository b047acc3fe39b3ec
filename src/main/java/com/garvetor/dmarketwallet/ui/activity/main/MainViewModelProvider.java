/*
 * Dagger factory for MainPresenter that holds two providers and, on each get call, pulls one
 * SessionStatusSource and one ActivityHandler from them and passes both to a new presenter.
 * walletRepositoryProvider supplies the SessionStatusSource and sessionProvider supplies the
 * ActivityHandler.
 */
package com.garvetor.dmarketwallet.ui.activity.main;

import com.garvetor.dmarketwallet.analytics.ActivityHandler;
import com.garvetor.dmarketwallet.wallet2.SessionStatusSource;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * <p>
 * <p>Creates a new instance of {@link MainPresenter}</p>
 */

public final class MainViewModelProvider implements Factory<MainPresenter> {

    private final Provider<SessionStatusSource> walletRepositoryProvider;

    private final Provider<ActivityHandler> sessionProvider;

    public MainViewModelProvider(final Provider<SessionStatusSource> walletRepositoryProvider, Provider<ActivityHandler> sessionProvider) {

        this.walletRepositoryProvider = walletRepositoryProvider;
        this.sessionProvider = sessionProvider;
    }

    public static MainViewModelProvider create(Provider<SessionStatusSource> walletRepositoryProvider, Provider<ActivityHandler> sessionProvider) {

        return new MainViewModelProvider(walletRepositoryProvider, sessionProvider);
    }

    @Override
    public MainPresenter get() {

        // The SessionStatusSource must come first and the ActivityHandler second, matching the
        // MainPresenter constructor's parameter order.
        return new MainPresenter(walletRepositoryProvider.get(), sessionProvider.get());
    }
}
