/*
 * Makes MyEtherApiRestApi injectable by wrapping ApiModule.provideMyEtherApiRestApi. Construction
 * only records the module and the Retrofit provider; the API is produced only inside get or the
 * static proxy.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.domain.rest.ethereum.myetherapi.MyEtherApiRestApi;

/**
 * Supplies the MyEtherApiRestApi that ApiModule.provideMyEtherApiRestApi builds from an retrofit2.Retrofit
 * obtained through the provider.
 */
public final class MyEtherApiRestApiFactory implements dagger.internal.Factory<MyEtherApiRestApi> {
  private final ApiModule module;

  private final javax.inject.Provider<retrofit2.Retrofit> provider;

  public MyEtherApiRestApiFactory(
      ApiModule module, javax.inject.Provider<retrofit2.Retrofit> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public MyEtherApiRestApi get() {
    // A Retrofit is requested from the provider each time, so whether instances share a Retrofit
    // depends on that provider's scope. A null API throws NullPointerException carrying the
    // message below.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideMyEtherApiRestApi(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MyEtherApiRestApiFactory create(
      ApiModule module, javax.inject.Provider<retrofit2.Retrofit> provider) {
    return new MyEtherApiRestApiFactory(module, provider);
  }

  /**
   * Same module call, but the caller passes the retrofit2.Retrofit directly.
   */
  public static MyEtherApiRestApi proxyProvideMyEtherApiRestApi(
      ApiModule instance, retrofit2.Retrofit clientBuilder) {
    // Applies the same non-null rule as get.
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideMyEtherApiRestApi(clientBuilder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
