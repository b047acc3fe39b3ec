/*
 * Static setters that fill a BaseActivity's injected fields from outside the class. There are
 * three of them, one per dependency: the ActivityHandler stored as analytics, the fragment
 * DispatchingAndroidInjector, and the ViewModelProvider.Factory. Each one assigns its field
 * directly, with no null check.
 */
package com.garvetor.dmarketwallet.base;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.garvetor.dmarketwallet.analytics.ActivityHandler;

import dagger.android.DispatchingAndroidInjector;

public final class ViewModelInjector {

    /**
     * The generics mirror BaseActivity, which takes no ViewResult parameter, unlike the fragment
     * injectors.
     */
    public static <VM extends BaseViewModel<VS, VE>, VS extends ViewState, VE extends ViewEvent> void setComponent(
            BaseActivity<VM, VS, VE> instance,
            ActivityHandler component
    ) {
        instance.analytics = component;
    }

    public static <VM extends BaseViewModel<VS, VE>, VS extends ViewState, VE extends ViewEvent> void setDispatcherProvider(
            BaseActivity<VM, VS, VE> instance,
            DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector
    ) {
        instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
    }

    public static <VM extends BaseViewModel<VS, VE>, VS extends ViewState, VE extends ViewEvent> void setViewModelFactory(
            BaseActivity<VM, VS, VE> instance,
            ViewModelProvider.Factory viewModelFactory
    ) {
        instance.viewModelFactory = viewModelFactory;
    }
}
