/*
 * Dagger factory that yields a BitPayRestApi. It passes a Retrofit taken from the provider to
 * ApiModule.provideBitPayRestApi and rejects a null result.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.domain.rest.bitcoin.bitpay.BitPayRestApi;

public final class BitPayRestApiFactory implements dagger.internal.Factory<BitPayRestApi> {
  private final ApiModule module;

  private final javax.inject.Provider<retrofit2.Retrofit> provider;

  public BitPayRestApiFactory(ApiModule module, javax.inject.Provider<retrofit2.Retrofit> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public BitPayRestApi get() {
    // Each call asks the provider for a Retrofit again and reruns the module method. A null return
    // throws NullPointerException carrying the message below.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideBitPayRestApi(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BitPayRestApiFactory create(
      ApiModule module, javax.inject.Provider<retrofit2.Retrofit> provider) {
    return new BitPayRestApiFactory(module, provider);
  }

  /**
   * Static path for callers that already hold the Retrofit. It applies the same null check as get.
   */
  public static BitPayRestApi proxyProvideBitPayRestApi(
      ApiModule instance, retrofit2.Retrofit clientBuilder) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideBitPayRestApi(clientBuilder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
