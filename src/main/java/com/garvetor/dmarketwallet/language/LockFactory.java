/*
 * Dagger factory that builds a LanguageManager from a Context and AppSettings, resolving both
 * providers only when get() runs.
 */
package com.garvetor.dmarketwallet.language;

import android.content.Context;

import com.garvetor.dmarketwallet.settings.AppSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LockFactory implements Factory<LanguageManager> {
  private final Provider<Context> contextProvider;
  private final Provider<AppSettings> settingsProvider;

  public LockFactory(
      Provider<Context> contextProvider,
      Provider<AppSettings> settingsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Every call builds a new LanguageManager, so two calls never share one instance from here.
   */
  @Override public LanguageManager get() {
    return new LanguageManager(contextProvider.get(), settingsProvider.get());
  }

  public static LockFactory create(
      Provider<Context> contextProvider,
      Provider<AppSettings> settingsProvider) {
    return new LockFactory(contextProvider, settingsProvider);
  }
}
