/*
 * Static setters that fill a BaseFragment's injected fields from outside the class. There is one
 * setter for each dependency: the fragment DispatchingAndroidInjector and the
 * ViewModelProvider.Factory. Each one writes its field directly, with no null check.
 */
package com.garvetor.dmarketwallet.base;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.android.DispatchingAndroidInjector;

public final class ResultViewModelInjector {

    /**
     * The type parameters only mirror BaseFragment's generics, so every subclass is accepted
     * without casts.
     */
    public static <VM extends BaseViewModel<VS, VE>, VS extends ViewState, VE extends ViewEvent, VR extends ViewResult> void setDispatcherProvider(
            BaseFragment<VM, VS, VE, VR> instance,
            DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector
    ) {
        instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
    }

    public static <VM extends BaseViewModel<VS, VE>, VS extends ViewState, VE extends ViewEvent, VR extends ViewResult> void setViewModelFactory(
            BaseFragment<VM, VS, VE, VR> instance,
            ViewModelProvider.Factory viewModelFactory
    ) {
        instance.viewModelFactory = viewModelFactory;
    }
}
