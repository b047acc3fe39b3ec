/*
 * Dagger factory for the Retrofit from ApiModule.provideBlockchainInfoRetrofit. Its three
 * providers are kept untouched until get, which resolves them and forwards the results to the
 * module.
 */
package com.garvetor.dmarketwallet.di;

import com.squareup.moshi.Moshi;

/**
 * Supplies the retrofit2.Retrofit value returned by ApiModule.provideBlockchainInfoRetrofit, built from a String,
 * an retrofit2.Retrofit.Builder and a Moshi.
 */
public final class RetrofitWithMoshiFactory implements dagger.internal.Factory<retrofit2.Retrofit> {
  private final ApiModule module;

  /**
   * Source of the String handed to the module first.
   */
  private final javax.inject.Provider<String> nameProvider;

  /**
   * Source of the Retrofit.Builder handed to the module second.
   */
  private final javax.inject.Provider<retrofit2.Retrofit.Builder> builderProvider;

  private final javax.inject.Provider<Moshi> moshiProvider;

  public RetrofitWithMoshiFactory(
      ApiModule module,
      javax.inject.Provider<String> nameProvider,
      javax.inject.Provider<retrofit2.Retrofit.Builder> builderProvider,
      javax.inject.Provider<Moshi> moshiProvider) {
    this.module = module;
    this.nameProvider = nameProvider;
    this.builderProvider = builderProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public retrofit2.Retrofit get() {
    // On each call the String, Builder and Moshi providers are invoked in that left-to-right
    // argument order, with no caching here. A null Retrofit from the module throws
    // NullPointerException.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideBlockchainInfoRetrofit(
            nameProvider.get(), builderProvider.get(), moshiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor; nothing is resolved at this point.
   */
  public static RetrofitWithMoshiFactory create(
      ApiModule module,
      javax.inject.Provider<String> nameProvider,
      javax.inject.Provider<retrofit2.Retrofit.Builder> builderProvider,
      javax.inject.Provider<Moshi> moshiProvider) {
    return new RetrofitWithMoshiFactory(module, nameProvider, builderProvider, moshiProvider);
  }

  /**
   * Takes the resolved String, Builder and Moshi directly, bypassing the providers but keeping the
   * null check.
   */
  public static retrofit2.Retrofit proxyProvideBlockchainInfoRetrofit(
      ApiModule instance,
      String name,
      retrofit2.Retrofit.Builder builder,
      Moshi moshi) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideBlockchainInfoRetrofit(name, builder, moshi),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
