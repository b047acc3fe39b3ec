package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.domain.rest.bitcoin.bitpay.BitPayRestApi;

/**
 * Supplies the BitPayRestApi that ApiModule.provideBitPayRestApi builds from a value obtained
 * through the provider.
 */
public final class BitPayRestApiFactory implements e.b.d_2<BitPayRestApi> {
  private final ApiModule module;

  private final g.a.a_2<m.s> provider;

  public BitPayRestApiFactory(ApiModule module, g.a.a_2<m.s> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Reads the provider on every call, so the module method runs again each time; this class caches
   * nothing.
   */
  @Override
  public BitPayRestApi get() {
    return e.b.h_2.c(
        module.provideBitPayRestApi(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BitPayRestApiFactory create(
      ApiModule module, g.a.a_2<m.s> provider) {
    return new BitPayRestApiFactory(module, provider);
  }

  /**
   * Same module call, but the caller passes the argument instead of the provider.
   */
  public static BitPayRestApi proxyProvideBitPayRestApi(
      ApiModule instance, m.s clientBuilder) {
    return e.b.h_2.c(
        instance.provideBitPayRestApi(clientBuilder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
