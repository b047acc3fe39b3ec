package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.ui.activity.launcher.LauncherActivity;

/**
 * Dagger-Android injector contract for LauncherActivity, whose nested Factory creates an injector
 * for a given activity.
 */
public interface LauncherActivitySubcomponent extends dagger.android.AndroidInjector<LauncherActivity> {
  interface Factory extends dagger.android.AndroidInjector.Factory<LauncherActivity> {}
}
