/*
 * Dagger factory that yields the String from ApiModule.provideTrustWalletBaseUrl, using a Context
 * obtained from contextProvider.
 */
package com.garvetor.dmarketwallet.di;

import android.content.Context;

public final class TrustWalletBaseUrlFactory implements dagger.internal.Factory<String> {
  private final ApiModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public TrustWalletBaseUrlFactory(
      ApiModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // The Context is fetched and the module method is rerun on every get, with nothing cached in
    // this class. A null String throws NullPointerException with the message below.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideTrustWalletBaseUrl(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TrustWalletBaseUrlFactory create(
      ApiModule module, javax.inject.Provider<Context> contextProvider) {
    return new TrustWalletBaseUrlFactory(module, contextProvider);
  }

  /**
   * Static form taking the Context directly; it enforces the same non-null result.
   */
  public static String proxyProvideTrustWalletBaseUrl(ApiModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideTrustWalletBaseUrl(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
