/*
 * Dagger factory wrapping ApiModule.provideOkHttpClientBuilder. It holds only the module, and each
 * get or proxy call runs that module method again.
 */
package com.garvetor.dmarketwallet.di;

/**
 * Supplies the okhttp3.OkHttpClient.Builder returned by ApiModule.provideOkHttpClientBuilder, which takes no inputs.
 */
public final class WalletDatabaseBuilderFactory
    implements dagger.internal.Factory<okhttp3.OkHttpClient.Builder> {
  private final ApiModule module;

  public WalletDatabaseBuilderFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public okhttp3.OkHttpClient.Builder get() {
    // This class keeps no builder, so whether separate calls share one depends on the module
    // alone. A null return throws NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideOkHttpClientBuilder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WalletDatabaseBuilderFactory create(ApiModule module) {
    return new WalletDatabaseBuilderFactory(module);
  }

  /**
   * Static twin of get for code that holds the module, with the same null check.
   */
  public static okhttp3.OkHttpClient.Builder proxyProvideOkHttpClientBuilder(
      ApiModule instance) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideOkHttpClientBuilder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
