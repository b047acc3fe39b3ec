package com.garvetor.dmarketwallet.ui.activity.main;

import com.garvetor.dmarketwallet.analytics.ActivityHandler;
import com.garvetor.dmarketwallet.wallet2.SessionStatusSource;

/**
 * <p>
 * <p>Creates a new instance of {@link MainPresenter}</p>
 */

public final class MainViewModelProvider implements e.b.d_2<MainPresenter> {

    private final g.a.a_2<SessionStatusSource> walletRepositoryProvider;

    private final g.a.a_2<ActivityHandler> sessionProvider;

    /**
     * The names do not match the types: walletRepositoryProvider yields SessionStatusSource, and
     * sessionProvider yields ActivityHandler.
     */
    public MainViewModelProvider(final g.a.a_2<SessionStatusSource> walletRepositoryProvider, g.a.a_2<ActivityHandler> sessionProvider) {

        this.walletRepositoryProvider = walletRepositoryProvider;
        this.sessionProvider = sessionProvider;
    }

    public static MainViewModelProvider create(g.a.a_2<SessionStatusSource> walletRepositoryProvider, g.a.a_2<ActivityHandler> sessionProvider) {

        return new MainViewModelProvider(walletRepositoryProvider, sessionProvider);
    }

    @Override
    public MainPresenter get() {

        // Both providers are queried on every call, in MainPresenter's constructor order, so
        // swapping arguments breaks it.
        return new MainPresenter(walletRepositoryProvider.get(), sessionProvider.get());
    }
}
