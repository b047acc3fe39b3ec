/*
 * Dagger factory for SharedPreferencesSettings, built from a Context.
 */
package com.garvetor.dmarketwallet.settings;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseFactory implements Factory<SharedPreferencesSettings> {
  private final Provider<Context> contextProvider;

  public DatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Resolves the Context provider per call and returns a new settings object every time, never a
   * cached one.
   */
  @Override public SharedPreferencesSettings get() {
    return new SharedPreferencesSettings(contextProvider.get());
  }

  public static DatabaseFactory create(Provider<Context> contextProvider) {
    return new DatabaseFactory(contextProvider);
  }
}
