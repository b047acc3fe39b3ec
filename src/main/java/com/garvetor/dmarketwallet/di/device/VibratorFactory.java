package com.garvetor.dmarketwallet.di.device;

import android.content.Context;

import e.b.d_2;

import g.a.a_2;

/**
 * Produces an AndroidVibrator from a Context, and each get call constructs a new one.
 */
public final class VibratorFactory implements d_2<AndroidVibrator> {
    private final a_2<Context> contextProvider;

    public VibratorFactory(a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static VibratorFactory create(a_2<Context> contextProvider) {
        return new VibratorFactory(contextProvider);
    }

    @Override
    public AndroidVibrator get() {
        // The Context is fetched on every call rather than held.
        return new AndroidVibrator(this.contextProvider.get());
    }
}
