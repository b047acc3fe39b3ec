package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.domain.rest.bitcoin.blockchaininfo.BlockchainInfoRestApi;

/**
 * Supplies the BlockchainInfoRestApi that ApiModule.provideBlockchainInfoRestApi builds from an
 * m.s obtained through the provider.
 */
public final class BlockchainInfoRestApiFactory implements e.b.d_2<BlockchainInfoRestApi> {
  private final ApiModule module;

  private final g.a.a_2<m.s> provider;

  public BlockchainInfoRestApiFactory(
      ApiModule module, g.a.a_2<m.s> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Reads the provider on every call, so the module method runs again each time; this class caches
   * nothing.
   */
  @Override
  public BlockchainInfoRestApi get() {
    return e.b.h_2.c(
        module.provideBlockchainInfoRestApi(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BlockchainInfoRestApiFactory create(
      ApiModule module, g.a.a_2<m.s> provider) {
    return new BlockchainInfoRestApiFactory(module, provider);
  }

  /**
   * Same module call, but the caller passes the m.s directly.
   */
  public static BlockchainInfoRestApi proxyProvideBlockchainInfoRestApi(
      ApiModule instance, m.s clientBuilder) {
    return e.b.h_2.c(
        instance.provideBlockchainInfoRestApi(clientBuilder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
