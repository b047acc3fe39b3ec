/*
 * Dagger factory that produces a Retrofit by handing a String, a Retrofit.Builder and a Moshi to
 * ApiModule.provideEtherchainRetrofit. Its String input has the type ProvideAppStringFactory
 * supplies, and its builder the type ProvideCoreFactory supplies. Each get() resolves all three
 * providers in argument order and calls the module again, so any reuse of one Retrofit depends on
 * scoping outside this class.
 */
package com.garvetor.dmarketwallet.di;

import com.squareup.moshi.Moshi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ProvideHttpClientFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<String> stringProvider;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<Moshi> moshiProvider;

  public ProvideHttpClientFactory(ApiModule module, Provider<String> stringProvider, Provider<Retrofit.Builder> builderProvider, Provider<Moshi> moshiProvider) {
    this.module = module;
    this.stringProvider = stringProvider;
    this.builderProvider = builderProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    return provideHttpClient(module, stringProvider.get(), builderProvider.get(), moshiProvider.get());
  }

  public static ProvideHttpClientFactory create(ApiModule module, Provider<String> stringProvider, Provider<Retrofit.Builder> builderProvider, Provider<Moshi> moshiProvider) {
    return new ProvideHttpClientFactory(module, stringProvider, builderProvider, moshiProvider);
  }

  public static Retrofit provideHttpClient(ApiModule instance, String string, Retrofit.Builder builder, Moshi moshi) {
    // A null Retrofit from the module throws NullPointerException with this message, so it never
    // reaches an API factory.
    return Preconditions.checkNotNull(
        instance.provideEtherchainRetrofit(string, builder, moshi),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
