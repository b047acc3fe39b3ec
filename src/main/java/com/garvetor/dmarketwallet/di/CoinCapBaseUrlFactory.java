/*
 * Dagger factory that yields the String from ApiModule.provideCoinCapBaseUrl, using a Context
 * pulled from contextProvider, and rejects null.
 */
package com.garvetor.dmarketwallet.di;

import android.content.Context;

public final class CoinCapBaseUrlFactory implements dagger.internal.Factory<String> {
  private final ApiModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public CoinCapBaseUrlFactory(
      ApiModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // The Context is fetched and the module method is called again on every get, with no caching
    // here. A null String throws NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideCoinCapBaseUrl(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CoinCapBaseUrlFactory create(
      ApiModule module, javax.inject.Provider<Context> contextProvider) {
    return new CoinCapBaseUrlFactory(module, contextProvider);
  }

  /**
   * For callers that already have a Context; no provider is involved.
   */
  public static String proxyProvideCoinCapBaseUrl(ApiModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideCoinCapBaseUrl(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
