/*
 * Dagger factory that returns a new ViewModelFactory on every get call. It hands the factory the
 * map that links each ViewModel class to its Provider. Because the map holds Providers rather than
 * instances, get builds no ViewModel itself, and create is a static shorthand for the constructor.
 */
package com.garvetor.dmarketwallet.base;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ViewModelMapFactory implements Factory<ViewModelFactory> {
    private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviders;

    public ViewModelMapFactory(
            Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviders
    ) {
        this.viewModelProviders = viewModelProviders;
    }

    public static ViewModelMapFactory create(
            Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviders
    ) {
        return new ViewModelMapFactory(viewModelProviders);
    }

    @Override
    public ViewModelFactory get() {
        // The map is fetched anew from its provider on each call.
        return new ViewModelFactory(viewModelProviders.get());
    }
}
