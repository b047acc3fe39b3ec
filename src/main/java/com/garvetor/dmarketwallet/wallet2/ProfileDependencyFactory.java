/*
 * Dagger factory that creates a new WalletSelectorImpl on every get call, using the
 * WalletController from profileProvider. That provider is queried on each call, so its scoping
 * decides whether selectors share a controller, and create is a static shorthand for the
 * constructor.
 */
package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.wallet.WalletController;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ProfileDependencyFactory implements Factory<WalletSelectorImpl> {
    private final Provider<WalletController> profileProvider;

    public ProfileDependencyFactory(
        Provider<WalletController> profileProvider
    ) {
        this.profileProvider = profileProvider;
    }

    public static ProfileDependencyFactory create(
        Provider<WalletController> profileProvider
    ) {
        return new ProfileDependencyFactory(profileProvider);
    }

    @Override
    public WalletSelectorImpl get() {
        return new WalletSelectorImpl(profileProvider.get());
    }
}
