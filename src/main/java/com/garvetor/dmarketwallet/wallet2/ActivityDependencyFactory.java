/*
 * Dagger factory that creates a new PasswordValidator on every get call, using the
 * WalletController from activityStateProvider. That provider is queried on each call, so its
 * scoping decides whether validators share a controller, and create is a static shorthand for the
 * constructor.
 */
package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.wallet.WalletController;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ActivityDependencyFactory implements Factory<PasswordValidator> {
    private final Provider<WalletController> activityStateProvider;

    public ActivityDependencyFactory(
            Provider<WalletController> activityStateProvider
    ) {
        this.activityStateProvider = activityStateProvider;
    }

    public static ActivityDependencyFactory create(
            Provider<WalletController> activityStateProvider
    ) {
        return new ActivityDependencyFactory(activityStateProvider);
    }

    @Override
    public PasswordValidator get() {
        return new PasswordValidator(activityStateProvider.get());
    }
}
