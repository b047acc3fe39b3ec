/*
 * Makes SmartBitRestApi injectable through ApiModule.provideSmartBitRestApi. The constructor and
 * create only hold the module and the Retrofit provider until get or the static proxy runs.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.domain.rest.bitcoin.smartbit.SmartBitRestApi;

/**
 * Supplies the SmartBitRestApi that ApiModule.provideSmartBitRestApi builds from an retrofit2.Retrofit obtained
 * through the provider.
 */
public final class SmartBitRestApiFactory implements dagger.internal.Factory<SmartBitRestApi> {
  private final ApiModule module;

  private final javax.inject.Provider<retrofit2.Retrofit> provider;

  public SmartBitRestApiFactory(
      ApiModule module, javax.inject.Provider<retrofit2.Retrofit> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SmartBitRestApi get() {
    // The Retrofit provider is called on every get, so any sharing of one Retrofit comes from that
    // provider's scoping. A null API throws NullPointerException carrying the message below.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideSmartBitRestApi(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SmartBitRestApiFactory create(
      ApiModule module, javax.inject.Provider<retrofit2.Retrofit> provider) {
    return new SmartBitRestApiFactory(module, provider);
  }

  /**
   * Same module call, but the caller passes the retrofit2.Retrofit directly.
   */
  public static SmartBitRestApi proxyProvideSmartBitRestApi(
      ApiModule instance, retrofit2.Retrofit clientBuilder) {
    // Rejects a null result exactly as get does.
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideSmartBitRestApi(clientBuilder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
