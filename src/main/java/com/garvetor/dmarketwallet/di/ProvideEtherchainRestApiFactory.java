/*
 * Dagger factory that turns a Retrofit instance into an EtherchainRestApi by calling
 * ApiModule.provideEtherchainRestApi. Its Retrofit input has the type that
 * ProvideHttpClientFactory and ProvideRestClientFactory both produce, and which one is injected is
 * not fixed here.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.domain.rest.ethereum.etherchain.EtherchainRestApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ProvideEtherchainRestApiFactory implements Factory<EtherchainRestApi> {
  private final ApiModule module;

  private final Provider<Retrofit> restClientProvider;

  public ProvideEtherchainRestApiFactory(ApiModule module, Provider<Retrofit> restClientProvider) {
    this.module = module;
    this.restClientProvider = restClientProvider;
  }

  @Override
  public EtherchainRestApi get() {
    return provideEtherchainRestApi(module, restClientProvider.get());
  }

  public static ProvideEtherchainRestApiFactory create(ApiModule module, Provider<Retrofit> restClientProvider) {
    return new ProvideEtherchainRestApiFactory(module, restClientProvider);
  }

  public static EtherchainRestApi provideEtherchainRestApi(ApiModule instance, Retrofit restClient) {
    // A null API object from the module throws NullPointerException with this message rather than
    // being injected.
    return Preconditions.checkNotNull(
        instance.provideEtherchainRestApi(restClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
