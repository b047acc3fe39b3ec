/*
 * Builds a new AndroidVibrator from the Context provider on every get call; the constructor and
 * create only store the provider, so no Context is fetched until get runs.
 */
package com.garvetor.dmarketwallet.di.device;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VibratorFactory implements Factory<AndroidVibrator> {
    private final Provider<Context> contextProvider;

    public VibratorFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static VibratorFactory create(Provider<Context> contextProvider) {
        return new VibratorFactory(contextProvider);
    }

    @Override
    public AndroidVibrator get() {
        return new AndroidVibrator(this.contextProvider.get());
    }
}
