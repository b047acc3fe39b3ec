package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.domain.rest.ethereum.myetherapi.MyEtherApiRestApi;

/**
 * Supplies the MyEtherApiRestApi that ApiModule.provideMyEtherApiRestApi builds from an m.s
 * obtained through the provider.
 */
public final class MyEtherApiRestApiFactory implements e.b.d_2<MyEtherApiRestApi> {
  private final ApiModule module;

  private final g.a.a_2<m.s> provider;

  public MyEtherApiRestApiFactory(
      ApiModule module, g.a.a_2<m.s> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Reads the provider on every call, so the module method runs again each time; nothing is
   * cached.
   */
  @Override
  public MyEtherApiRestApi get() {
    return e.b.h_2.c(
        module.provideMyEtherApiRestApi(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MyEtherApiRestApiFactory create(
      ApiModule module, g.a.a_2<m.s> provider) {
    return new MyEtherApiRestApiFactory(module, provider);
  }

  /**
   * Same module call, but the caller passes the m.s directly.
   */
  public static MyEtherApiRestApi proxyProvideMyEtherApiRestApi(
      ApiModule instance, m.s clientBuilder) {
    return e.b.h_2.c(
        instance.provideMyEtherApiRestApi(clientBuilder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
