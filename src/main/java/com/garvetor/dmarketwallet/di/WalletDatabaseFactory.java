package com.garvetor.dmarketwallet.di;

/**
 * Supplies the i.x returned by ApiModule.provideOkHttpClient, built from an i.x.b_2 taken from the
 * provider.
 */
public final class WalletDatabaseFactory implements e.b.d_2<i.x> {
  private final ApiModule module;

  private final g.a.a_2<i.x.b_2> builderProvider;

  public WalletDatabaseFactory(
      ApiModule module,
      g.a.a_2<i.x.b_2> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  /**
   * Pulls a builder from the provider on every call, so each get() passes the module whatever that
   * provider returns.
   */
  @Override
  public i.x get() {
    return e.b.h_2.c(
        module.provideOkHttpClient(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WalletDatabaseFactory create(
      ApiModule module,
      g.a.a_2<i.x.b_2> builderProvider) {
    return new WalletDatabaseFactory(module, builderProvider);
  }

  /**
   * Same module call, with the builder supplied by the caller.
   */
  public static i.x proxyProvideOkHttpClient(
      ApiModule instance, i.x.b_2 builder) {
    return e.b.h_2.c(
        instance.provideOkHttpClient(builder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
