/*
 * Dagger factory that builds a Retrofit.Builder through ApiModule.provideRetrofitBuilder from an
 * OkHttpClient and a CallAdapter.Factory, the same types that ProvideAppConfigFactory and
 * ProvideOptionsFactory produce. Each get() resolves both providers afresh and returns whatever
 * the module method returns.
 */
package com.garvetor.dmarketwallet.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public final class ProvideCoreFactory implements Factory<Retrofit.Builder> {
  private final ApiModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<CallAdapter.Factory> optionsProvider;

  public ProvideCoreFactory(ApiModule module, Provider<OkHttpClient> clientProvider, Provider<CallAdapter.Factory> optionsProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.optionsProvider = optionsProvider;
  }

  @Override
  public Retrofit.Builder get() {
    // The client is resolved before the call adapter factory because Java evaluates arguments left
    // to right.
    return provideCore(module, clientProvider.get(), optionsProvider.get());
  }

  public static ProvideCoreFactory create(ApiModule module, Provider<OkHttpClient> clientProvider, Provider<CallAdapter.Factory> optionsProvider) {
    return new ProvideCoreFactory(module, clientProvider, optionsProvider);
  }

  public static Retrofit.Builder provideCore(ApiModule instance, OkHttpClient client, CallAdapter.Factory options) {
    // A null builder from the module throws NullPointerException with this message, so dependents
    // never get null.
    return Preconditions.checkNotNull(
        instance.provideRetrofitBuilder(client, options),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
