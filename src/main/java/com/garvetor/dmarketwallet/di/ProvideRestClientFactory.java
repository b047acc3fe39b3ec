/*
 * Dagger factory that produces a Retrofit from a String, a Retrofit.Builder and a Moshi via
 * ApiModule.provideTrustWalletRetrofit. It takes the same input types as ProvideHttpClientFactory
 * but calls a different module method. Each get() resolves the three providers in argument order
 * and calls the module anew, with no caching in this class.
 */
package com.garvetor.dmarketwallet.di;

import com.squareup.moshi.Moshi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ProvideRestClientFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<String> stringProvider;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<Moshi> moshiProvider;

  public ProvideRestClientFactory(ApiModule module, Provider<String> stringProvider, Provider<Retrofit.Builder> builderProvider, Provider<Moshi> moshiProvider) {
    this.module = module;
    this.stringProvider = stringProvider;
    this.builderProvider = builderProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    return provideRestClient(module, stringProvider.get(), builderProvider.get(), moshiProvider.get());
  }

  public static ProvideRestClientFactory create(ApiModule module, Provider<String> stringProvider, Provider<Retrofit.Builder> builderProvider, Provider<Moshi> moshiProvider) {
    return new ProvideRestClientFactory(module, stringProvider, builderProvider, moshiProvider);
  }

  public static Retrofit provideRestClient(ApiModule instance, String string, Retrofit.Builder builder, Moshi moshi) {
    // A null Retrofit from the module throws NullPointerException with this message instead of
    // reaching the TrustWalletRestApi factory or other dependents.
    return Preconditions.checkNotNull(
        instance.provideTrustWalletRetrofit(string, builder, moshi),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
