/*
 * Dagger factory that builds a FingerprintPasswordStore from a Context, a SettingsStore and
 * AppSettings. Only providers are held, so nothing is resolved when the factory is made; create()
 * and the constructor are equivalent.
 */
package com.garvetor.dmarketwallet.fingerprint;

import android.content.Context;

import com.garvetor.dmarketwallet.secrets.SettingsStore;
import com.garvetor.dmarketwallet.settings.AppSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionRepositoryFactory implements Factory<FingerprintPasswordStore> {
  private final Provider<Context> contextProvider;
  private final Provider<SettingsStore> secureStorageProvider;
  private final Provider<AppSettings> settingsProvider;

  public SessionRepositoryFactory(
      Provider<Context> contextProvider,
      Provider<SettingsStore> secureStorageProvider,
      Provider<AppSettings> settingsProvider) {
    this.contextProvider = contextProvider;
    this.secureStorageProvider = secureStorageProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Each call queries all three providers again and returns a new store, so any reuse of a single
   * instance must come from outside this factory.
   */
  @Override public FingerprintPasswordStore get() {
    return new FingerprintPasswordStore(
        contextProvider.get(), secureStorageProvider.get(), settingsProvider.get());
  }

  public static SessionRepositoryFactory create(
      Provider<Context> contextProvider,
      Provider<SettingsStore> secureStorageProvider,
      Provider<AppSettings> settingsProvider) {
    return new SessionRepositoryFactory(contextProvider, secureStorageProvider, settingsProvider);
  }
}
