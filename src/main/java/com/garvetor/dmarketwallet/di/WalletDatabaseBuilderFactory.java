package com.garvetor.dmarketwallet.di;

/**
 * Supplies the i.x.b_2 returned by ApiModule.provideOkHttpClientBuilder, which takes no inputs.
 */
public final class WalletDatabaseBuilderFactory
    implements e.b.d_2<i.x.b_2> {
  private final ApiModule module;

  public WalletDatabaseBuilderFactory(ApiModule module) {
    this.module = module;
  }

  /**
   * Calls the module afresh on each get(), so every caller receives whatever that method returns
   * at that point.
   */
  @Override
  public i.x.b_2 get() {
    return e.b.h_2.c(
        module.provideOkHttpClientBuilder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WalletDatabaseBuilderFactory create(ApiModule module) {
    return new WalletDatabaseBuilderFactory(module);
  }

  public static i.x.b_2 proxyProvideOkHttpClientBuilder(
      ApiModule instance) {
    return e.b.h_2.c(
        instance.provideOkHttpClientBuilder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
