package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.ui.activity.setup.SetupActivity;
import dagger.android.AndroidInjector;

/**
 * Injects SetupActivity; its Factory must use the same type argument.
 */
public interface SetupActivitySubcomponent extends AndroidInjector<SetupActivity> {
  interface Factory extends AndroidInjector.Factory<SetupActivity> {}
}
