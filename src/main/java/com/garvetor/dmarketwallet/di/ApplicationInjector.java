/*
 * Dagger-Android injector for GarvetorWalletApplication. Its Builder also takes an Android Context
 * through setContext and returns itself, so calls can be chained.
 */
package com.garvetor.dmarketwallet.di;

import android.content.Context;

import com.garvetor.dmarketwallet.GarvetorWalletApplication;

public interface ApplicationInjector extends dagger.android.AndroidInjector<GarvetorWalletApplication> {

    abstract class Builder extends dagger.android.AndroidInjector.Builder<GarvetorWalletApplication> {
        public abstract Builder setContext(Context context);
    }
}
