/*
 * Dagger factory that turns a Retrofit into a TrustWalletRestApi by calling
 * ApiModule.provideTrustWalletRestApi. Each get() resolves the Retrofit provider again and calls
 * the module anew.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.domain.rest.ethereum.trustwallet.TrustWalletRestApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ProvideTrustWalletApiFactory implements Factory<TrustWalletRestApi> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ProvideTrustWalletApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TrustWalletRestApi get() {
    return provideTrustWalletApi(module, retrofitProvider.get());
  }

  public static ProvideTrustWalletApiFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ProvideTrustWalletApiFactory(module, retrofitProvider);
  }

  public static TrustWalletRestApi provideTrustWalletApi(ApiModule instance, Retrofit retrofit) {
    // A null API object from the module throws NullPointerException with this message, so
    // injection fails instead of passing null.
    return Preconditions.checkNotNull(
        instance.provideTrustWalletRestApi(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
