/*
 * Dagger factory for the Retrofit built by ApiModule.provideBitPayRetrofit. It holds three
 * providers, resolves them only when get runs, and hands the three values to the module in a fixed
 * order.
 */
package com.garvetor.dmarketwallet.di;

import com.squareup.moshi.Moshi;

/**
 * Supplies the retrofit2.Retrofit value returned by ApiModule.provideBitPayRetrofit, built from a String, an
 * retrofit2.Retrofit.Builder and a Moshi.
 */
public final class RetrofitFactory implements dagger.internal.Factory<retrofit2.Retrofit> {
  private final ApiModule module;

  /**
   * Supplies the String passed as the module method's first argument.
   */
  private final javax.inject.Provider<String> nameProvider;

  /**
   * Supplies the Retrofit.Builder passed as the second argument.
   */
  private final javax.inject.Provider<retrofit2.Retrofit.Builder> builderProvider;

  private final javax.inject.Provider<Moshi> moshiProvider;

  public RetrofitFactory(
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
    // Java evaluates arguments left to right, so on each call the String, then the Builder, then
    // the Moshi are fetched before the module runs. A null Retrofit throws NullPointerException
    // with the message below.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideBitPayRetrofit(nameProvider.get(), builderProvider.get(), moshiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor; the providers are stored but not called here.
   */
  public static RetrofitFactory create(
      ApiModule module,
      javax.inject.Provider<String> nameProvider,
      javax.inject.Provider<retrofit2.Retrofit.Builder> builderProvider,
      javax.inject.Provider<Moshi> moshiProvider) {
    return new RetrofitFactory(module, nameProvider, builderProvider, moshiProvider);
  }

  /**
   * For callers holding all three values already, so no provider is touched. The same null check
   * applies.
   */
  public static retrofit2.Retrofit proxyProvideBitPayRetrofit(
      ApiModule instance,
      String name,
      retrofit2.Retrofit.Builder builder,
      Moshi moshi) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideBitPayRetrofit(name, builder, moshi),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
