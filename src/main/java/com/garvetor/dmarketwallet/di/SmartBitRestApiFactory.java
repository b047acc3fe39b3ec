package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.domain.rest.bitcoin.smartbit.SmartBitRestApi;

/**
 * Supplies the SmartBitRestApi that ApiModule.provideSmartBitRestApi builds from an m.s obtained
 * through the provider.
 */
public final class SmartBitRestApiFactory implements e.b.d_2<SmartBitRestApi> {
  private final ApiModule module;

  private final g.a.a_2<m.s> provider;

  public SmartBitRestApiFactory(
      ApiModule module, g.a.a_2<m.s> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Reads the provider on every call, so the module method runs again each time; nothing is
   * cached.
   */
  @Override
  public SmartBitRestApi get() {
    return e.b.h_2.c(
        module.provideSmartBitRestApi(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SmartBitRestApiFactory create(
      ApiModule module, g.a.a_2<m.s> provider) {
    return new SmartBitRestApiFactory(module, provider);
  }

  /**
   * Same module call, but the caller passes the m.s directly.
   */
  public static SmartBitRestApi proxyProvideSmartBitRestApi(
      ApiModule instance, m.s clientBuilder) {
    return e.b.h_2.c(
        instance.provideSmartBitRestApi(clientBuilder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
