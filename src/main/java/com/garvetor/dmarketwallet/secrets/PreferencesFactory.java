/*
 * Stateless Dagger factory held as one shared instance; each get() returns a new
 * PreferencesSecretStore made with no arguments.
 */
package com.garvetor.dmarketwallet.secrets;

import dagger.internal.Factory;

public final class PreferencesFactory implements Factory<PreferencesSecretStore> {
  private static final PreferencesFactory INSTANCE = new PreferencesFactory();

  @Override public PreferencesSecretStore get() {
    return new PreferencesSecretStore();
  }

  public static PreferencesFactory getInstance() {
    return INSTANCE;
  }
}
