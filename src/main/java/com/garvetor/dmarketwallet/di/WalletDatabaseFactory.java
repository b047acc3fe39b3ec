/*
 * Dagger factory that hands an OkHttpClient.Builder from builderProvider to
 * ApiModule.provideOkHttpClient. The builder is resolved only when get runs, never at construction
 * time.
 */
package com.garvetor.dmarketwallet.di;

/**
 * Supplies the okhttp3.OkHttpClient returned by ApiModule.provideOkHttpClient, built from an okhttp3.OkHttpClient.Builder taken from the
 * provider.
 */
public final class WalletDatabaseFactory implements dagger.internal.Factory<okhttp3.OkHttpClient> {
  private final ApiModule module;

  private final javax.inject.Provider<okhttp3.OkHttpClient.Builder> builderProvider;

  public WalletDatabaseFactory(
      ApiModule module,
      javax.inject.Provider<okhttp3.OkHttpClient.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public okhttp3.OkHttpClient get() {
    // The builder provider and the module method are both called again on every get, with no
    // client cached here. A null OkHttpClient throws NullPointerException with the message below.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideOkHttpClient(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Simply wraps the constructor; the builder provider is not called yet.
   */
  public static WalletDatabaseFactory create(
      ApiModule module,
      javax.inject.Provider<okhttp3.OkHttpClient.Builder> builderProvider) {
    return new WalletDatabaseFactory(module, builderProvider);
  }

  /**
   * For callers that already have a Builder, so no provider is consulted. A null client is still
   * rejected.
   */
  public static okhttp3.OkHttpClient proxyProvideOkHttpClient(
      ApiModule instance, okhttp3.OkHttpClient.Builder builder) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideOkHttpClient(builder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
