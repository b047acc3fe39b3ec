/*
 * Dagger factory for the Retrofit from ApiModule.provideMyEtherApiRetrofit. It holds two providers
 * and resolves both only inside get before passing them to the module.
 */
package com.garvetor.dmarketwallet.di;

/**
 * Supplies the retrofit2.Retrofit value from ApiModule.provideMyEtherApiRetrofit, which takes only a String and
 * an retrofit2.Retrofit.Builder, with no Moshi input.
 */
public final class RetrofitWithoutMoshiFactory implements dagger.internal.Factory<retrofit2.Retrofit> {
  private final ApiModule module;

  /**
   * Supplies the String passed first to the module method.
   */
  private final javax.inject.Provider<String> nameProvider;

  /**
   * Supplies the Retrofit.Builder passed second to the module method.
   */
  private final javax.inject.Provider<retrofit2.Retrofit.Builder> builderProvider;

  public RetrofitWithoutMoshiFactory(
      ApiModule module,
      javax.inject.Provider<String> nameProvider,
      javax.inject.Provider<retrofit2.Retrofit.Builder> builderProvider) {
    this.module = module;
    this.nameProvider = nameProvider;
    this.builderProvider = builderProvider;
  }

  @Override
  public retrofit2.Retrofit get() {
    // The String provider is called before the Builder provider because arguments are evaluated
    // left to right, and both run again on every get. A null Retrofit throws NullPointerException
    // with this message.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideMyEtherApiRetrofit(nameProvider.get(), builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor; neither provider is called here.
   */
  public static RetrofitWithoutMoshiFactory create(
      ApiModule module,
      javax.inject.Provider<String> nameProvider,
      javax.inject.Provider<retrofit2.Retrofit.Builder> builderProvider) {
    return new RetrofitWithoutMoshiFactory(module, nameProvider, builderProvider);
  }

  /**
   * Direct static form for callers that already hold the String and Builder, with the same null
   * check.
   */
  public static retrofit2.Retrofit proxyProvideMyEtherApiRetrofit(
      ApiModule instance, String name, retrofit2.Retrofit.Builder builder) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideMyEtherApiRetrofit(name, builder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
