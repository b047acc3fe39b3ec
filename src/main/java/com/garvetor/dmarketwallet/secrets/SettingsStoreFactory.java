/*
 * Dagger factory for SharedPreferencesStorage, built from a Context.
 */
package com.garvetor.dmarketwallet.secrets;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsStoreFactory implements Factory<SharedPreferencesStorage> {
  private final Provider<Context> contextProvider;

  public SettingsStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * The Context provider is asked on every call and a fresh storage object comes back each time;
   * sharing one instance must be arranged elsewhere.
   */
  @Override public SharedPreferencesStorage get() {
    return new SharedPreferencesStorage(contextProvider.get());
  }

  public static SettingsStoreFactory create(Provider<Context> contextProvider) {
    return new SettingsStoreFactory(contextProvider);
  }
}
