package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.domain.rest.exchange.coincap.CoinCapRestApi;

/**
 * Supplies the CoinCapRestApi that ApiModule.provideCoinCapRestApi builds from an m.s obtained
 * through the provider.
 */
public final class CoinCapRestApiFactory implements e.b.d_2<CoinCapRestApi> {
  private final ApiModule module;

  private final g.a.a_2<m.s> provider;

  public CoinCapRestApiFactory(
      ApiModule module, g.a.a_2<m.s> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Reads the provider on every call, so the module method runs again each time; nothing is
   * cached.
   */
  @Override
  public CoinCapRestApi get() {
    return e.b.h_2.c(
        module.provideCoinCapRestApi(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CoinCapRestApiFactory create(
      ApiModule module, g.a.a_2<m.s> provider) {
    return new CoinCapRestApiFactory(module, provider);
  }

  /**
   * Same module call, but the caller passes the m.s directly.
   */
  public static CoinCapRestApi proxyProvideCoinCapRestApi(
      ApiModule instance, m.s clientBuilder) {
    return e.b.h_2.c(
        instance.provideCoinCapRestApi(clientBuilder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
