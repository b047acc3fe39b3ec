/*
 * Dagger factory for AppLockController, whose only input is AppSettings.
 */
package com.garvetor.dmarketwallet.lock2;

import com.garvetor.dmarketwallet.settings.AppSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LockscreenFactory implements Factory<AppLockController> {
  private final Provider<AppSettings> settingsProvider;

  public LockscreenFactory(
      Provider<AppSettings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  /**
   * Resolves the settings provider on each call and returns a new controller every time, so
   * instances are never shared through this factory.
   */
  @Override public AppLockController get() {
    return new AppLockController(settingsProvider.get());
  }

  public static LockscreenFactory create(
      Provider<AppSettings> settingsProvider) {
    return new LockscreenFactory(settingsProvider);
  }
}
