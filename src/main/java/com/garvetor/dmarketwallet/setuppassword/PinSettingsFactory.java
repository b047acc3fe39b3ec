/*
 * Dagger factory that builds a new SetupPasswordViewModel on every get call, from the PinStore the
 * injected provider returns at that moment. Provider scoping decides whether view models share one
 * PinStore, and create is a static shorthand for the constructor.
 */
package com.garvetor.dmarketwallet.setuppassword;

import com.garvetor.dmarketwallet.wallet2.PinStore;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PinSettingsFactory implements Factory<SetupPasswordViewModel> {
    private final Provider<PinStore> pinStoreProvider;

    public PinSettingsFactory(
            Provider<PinStore> pinStoreProvider
    ) {
        this.pinStoreProvider = pinStoreProvider;
    }

    public static PinSettingsFactory create(
            Provider<PinStore> pinStoreProvider
    ) {
        return new PinSettingsFactory(pinStoreProvider);
    }

    @Override
    public SetupPasswordViewModel get() {
        return new SetupPasswordViewModel(pinStoreProvider.get());
    }
}
