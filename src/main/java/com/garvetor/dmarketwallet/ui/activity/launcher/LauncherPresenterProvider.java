package com.garvetor.dmarketwallet.ui.activity.launcher;

import com.garvetor.dmarketwallet.wallet2.FlagSource;

/**
 * <p>
 * <p>Creates a new instance of {@link LauncherViewModel}</p>
 */

public final class LauncherPresenterProvider implements e.b.d_2<LauncherViewModel> {

    /**
     * Kept as a provider so FlagSource is obtained lazily, per view model.
     */
    private final g.a.a_2<FlagSource> repositoryProvider;

    public LauncherPresenterProvider(g.a.a_2<FlagSource> repositoryProvider) {

        this.repositoryProvider = repositoryProvider;
    }

    public static LauncherPresenterProvider create(g.a.a_2<FlagSource> repositoryProvider) {

        return new LauncherPresenterProvider(repositoryProvider);
    }

    @Override
    public LauncherViewModel get() {

        // repositoryProvider is asked again on every get call, so each view model receives
        // whatever it yields then.
        return new LauncherViewModel(repositoryProvider.get());
    }
}
