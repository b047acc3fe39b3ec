/*
 * Builds BlockchainInfoRestApi instances for injection. The constructor and create only store the
 * module and the Retrofit provider; all work happens when get or the static proxy runs.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.domain.rest.bitcoin.blockchaininfo.BlockchainInfoRestApi;

/**
 * Supplies the BlockchainInfoRestApi that ApiModule.provideBlockchainInfoRestApi builds from an
 * retrofit2.Retrofit obtained through the provider.
 */
public final class BlockchainInfoRestApiFactory implements dagger.internal.Factory<BlockchainInfoRestApi> {
  private final ApiModule module;

  private final javax.inject.Provider<retrofit2.Retrofit> provider;

  public BlockchainInfoRestApiFactory(
      ApiModule module, javax.inject.Provider<retrofit2.Retrofit> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public BlockchainInfoRestApi get() {
    // The provider is consulted on each get, so whether callers share one Retrofit depends on how
    // that provider is scoped, not on this class. A null API from the module throws
    // NullPointerException with the message below.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideBlockchainInfoRestApi(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BlockchainInfoRestApiFactory create(
      ApiModule module, javax.inject.Provider<retrofit2.Retrofit> provider) {
    return new BlockchainInfoRestApiFactory(module, provider);
  }

  /**
   * Same module call, but the caller passes the retrofit2.Retrofit directly.
   */
  public static BlockchainInfoRestApi proxyProvideBlockchainInfoRestApi(
      ApiModule instance, retrofit2.Retrofit clientBuilder) {
    // Uses the same null check and message as get.
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideBlockchainInfoRestApi(clientBuilder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
