/*
 * Dagger factory that builds a LauncherViewModel from a FlagSource pulled from the injected
 * provider at each get call, so every new view model receives whatever that provider yields at
 * that moment.
 */
package com.garvetor.dmarketwallet.ui.activity.launcher;

import com.garvetor.dmarketwallet.wallet2.FlagSource;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * <p>
 * <p>Creates a new instance of {@link LauncherViewModel}</p>
 */

public final class LauncherPresenterProvider implements Factory<LauncherViewModel> {

    private final Provider<FlagSource> repositoryProvider;

    public LauncherPresenterProvider(Provider<FlagSource> repositoryProvider) {

        this.repositoryProvider = repositoryProvider;
    }

    /**
     * Static entry point equivalent to calling the constructor directly.
     */
    public static LauncherPresenterProvider create(Provider<FlagSource> repositoryProvider) {

        return new LauncherPresenterProvider(repositoryProvider);
    }

    @Override
    public LauncherViewModel get() {

        return new LauncherViewModel(repositoryProvider.get());
    }
}
