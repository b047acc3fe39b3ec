/*
 * Stateless Dagger factory held as one shared instance; each get() returns a new
 * FirebaseRemoteConfiguration built without arguments.
 */
package com.garvetor.dmarketwallet.remoteconfig;

import dagger.internal.Factory;

public final class AccountFactory implements Factory<FirebaseRemoteConfiguration> {
  private static final AccountFactory INSTANCE = new AccountFactory();

  @Override public FirebaseRemoteConfiguration get() {
    return new FirebaseRemoteConfiguration();
  }

  public static AccountFactory getInstance() {
    return INSTANCE;
  }
}
