package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.ui.activity.launcher.LauncherActivity;

/**
 * Typed to LauncherActivity; its Factory must use the same type argument.
 */
public interface LauncherActivitySubcomponent extends e.a.b_2<LauncherActivity> {
  interface Factory extends e.a.b_2.b_3<LauncherActivity> {}
}
