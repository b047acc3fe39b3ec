package com.garvetor.dmarketwallet.di;

import android.content.Context;

/**
 * Supplies the String that ApiModule.provideCoinCapBaseUrl derives from a Context.
 */
public final class CoinCapBaseUrlFactory implements e.b.d_2<String> {
  private final ApiModule module;

  private final g.a.a_2<Context> contextProvider;

  public CoinCapBaseUrlFactory(
      ApiModule module, g.a.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Fetches the Context from its provider on each call. The message says a null result is not
   * allowed.
   */
  @Override
  public String get() {
    return e.b.h_2.c(
        module.provideCoinCapBaseUrl(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CoinCapBaseUrlFactory create(
      ApiModule module, g.a.a_2<Context> contextProvider) {
    return new CoinCapBaseUrlFactory(module, contextProvider);
  }

  /**
   * Direct variant where the caller supplies the Context.
   */
  public static String proxyProvideCoinCapBaseUrl(ApiModule instance, Context context) {
    return e.b.h_2.c(
        instance.provideCoinCapBaseUrl(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
