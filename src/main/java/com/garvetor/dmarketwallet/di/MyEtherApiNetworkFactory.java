/*
 * Dagger factory that yields the String from ApiModule.provideMyEtherApiNetwork, computed from a
 * Context taken from contextProvider.
 */
package com.garvetor.dmarketwallet.di;

import android.content.Context;

public final class MyEtherApiNetworkFactory implements dagger.internal.Factory<String> {
  private final ApiModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public MyEtherApiNetworkFactory(
      ApiModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // The module method runs once per get with a freshly fetched Context, and no value is kept in
    // this class. A null String from the module throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideMyEtherApiNetwork(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MyEtherApiNetworkFactory create(
      ApiModule module, javax.inject.Provider<Context> contextProvider) {
    return new MyEtherApiNetworkFactory(module, contextProvider);
  }

  /**
   * Direct static form for callers that already have the Context, with the same null rejection.
   */
  public static String proxyProvideMyEtherApiNetwork(ApiModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideMyEtherApiNetwork(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
