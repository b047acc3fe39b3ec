package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.ui.activity.main.MainActivity;

/**
 * Dagger-Android injector for MainActivity, with a nested Factory that creates the injector per
 * activity.
 */
public interface MainActivitySubcomponent extends dagger.android.AndroidInjector<MainActivity> {
  interface Factory extends dagger.android.AndroidInjector.Factory<MainActivity> {}
}
