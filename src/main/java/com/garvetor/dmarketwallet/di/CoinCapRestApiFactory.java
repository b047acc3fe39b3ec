/*
 * Turns the Retrofit binding into a CoinCapRestApi for injection. The constructor and create only
 * keep the module and the Retrofit provider until get or the static proxy is called.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.domain.rest.exchange.coincap.CoinCapRestApi;

/**
 * Supplies the CoinCapRestApi that ApiModule.provideCoinCapRestApi builds from an retrofit2.Retrofit obtained
 * through the provider.
 */
public final class CoinCapRestApiFactory implements dagger.internal.Factory<CoinCapRestApi> {
  private final ApiModule module;

  private final javax.inject.Provider<retrofit2.Retrofit> provider;

  public CoinCapRestApiFactory(
      ApiModule module, javax.inject.Provider<retrofit2.Retrofit> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public CoinCapRestApi get() {
    // The Retrofit is requested from the provider on every call, so sharing depends on that
    // provider's scoping. A null from provideCoinCapRestApi throws NullPointerException with the
    // message below.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideCoinCapRestApi(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CoinCapRestApiFactory create(
      ApiModule module, javax.inject.Provider<retrofit2.Retrofit> provider) {
    return new CoinCapRestApiFactory(module, provider);
  }

  /**
   * Same module call, but the caller passes the retrofit2.Retrofit directly.
   */
  public static CoinCapRestApi proxyProvideCoinCapRestApi(
      ApiModule instance, retrofit2.Retrofit clientBuilder) {
    // Throws NullPointerException on a null result, exactly as get does.
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideCoinCapRestApi(clientBuilder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
