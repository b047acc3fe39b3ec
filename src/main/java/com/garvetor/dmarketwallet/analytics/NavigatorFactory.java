/*
 * Dagger factory that builds a new FirebaseAnalyticsTracker from the Context supplied by its
 * provider, each time get is called.
 */
package com.garvetor.dmarketwallet.analytics;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavigatorFactory implements Factory<FirebaseAnalyticsTracker> {
  private final Provider<Context> contextProvider;

  public NavigatorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static NavigatorFactory create(Provider<Context> contextProvider) {
    return new NavigatorFactory(contextProvider);
  }

  @Override
  public FirebaseAnalyticsTracker get() {
    // The Context is fetched from its provider only here, at each get call, and not when the
    // factory is constructed.
    return new FirebaseAnalyticsTracker(contextProvider.get());
  }
}
