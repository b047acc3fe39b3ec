package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.ui.activity.main.MainActivity;

/**
 * Typed to MainActivity; its Factory must use the same type argument.
 */
public interface MainActivitySubcomponent extends e.a.b_2<MainActivity> {
  interface Factory extends e.a.b_2.b_3<MainActivity> {}
}
