/*
 * Dagger factory that yields the String from ApiModule.provideSmartBitBaseUrl for a Context taken
 * from contextProvider, and rejects null.
 */
package com.garvetor.dmarketwallet.di;

import android.content.Context;

public final class SmartBitBaseUrlFactory implements dagger.internal.Factory<String> {
  private final ApiModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public SmartBitBaseUrlFactory(
      ApiModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // Both the Context lookup and the module call repeat on every get, because this class stores
    // no result. A null String throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideSmartBitBaseUrl(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SmartBitBaseUrlFactory create(
      ApiModule module, javax.inject.Provider<Context> contextProvider) {
    return new SmartBitBaseUrlFactory(module, contextProvider);
  }

  /**
   * Accepts the Context directly instead of through a provider; the null rule is the same.
   */
  public static String proxyProvideSmartBitBaseUrl(ApiModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideSmartBitBaseUrl(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
