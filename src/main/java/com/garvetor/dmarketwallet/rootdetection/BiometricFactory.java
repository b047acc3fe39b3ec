/*
 * Dagger factory for RootBeerChecker, built from a Context alone.
 */
package com.garvetor.dmarketwallet.rootdetection;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BiometricFactory implements Factory<RootBeerChecker> {
  private final Provider<Context> contextProvider;

  public BiometricFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * The Context provider is resolved per call and a new checker is returned each time, so no
   * checker is shared through here.
   */
  @Override public RootBeerChecker get() {
    return new RootBeerChecker(contextProvider.get());
  }

  public static BiometricFactory create(Provider<Context> contextProvider) {
    return new BiometricFactory(contextProvider);
  }
}
