package com.garvetor.dmarketwallet.di;

/**
 * Supplies the m.s value from ApiModule.provideMyEtherApiRetrofit, which takes only a String and
 * an m.s.b_2, with no Moshi input.
 */
public final class RetrofitWithoutMoshiFactory implements e.b.d_2<m.s> {
  private final ApiModule module;

  private final g.a.a_2<String> nameProvider;

  private final g.a.a_2<m.s.b_2> builderProvider;

  public RetrofitWithoutMoshiFactory(
      ApiModule module,
      g.a.a_2<String> nameProvider,
      g.a.a_2<m.s.b_2> builderProvider) {
    this.module = module;
    this.nameProvider = nameProvider;
    this.builderProvider = builderProvider;
  }

  /**
   * Reads both providers on every call, name first, then builder.
   */
  @Override
  public m.s get() {
    return e.b.h_2.c(
        module.provideMyEtherApiRetrofit(nameProvider.get(), builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RetrofitWithoutMoshiFactory create(
      ApiModule module,
      g.a.a_2<String> nameProvider,
      g.a.a_2<m.s.b_2> builderProvider) {
    return new RetrofitWithoutMoshiFactory(module, nameProvider, builderProvider);
  }

  /**
   * Skips the providers; the caller supplies name and builder directly.
   */
  public static m.s proxyProvideMyEtherApiRetrofit(
      ApiModule instance, String name, m.s.b_2 builder) {
    return e.b.h_2.c(
        instance.provideMyEtherApiRetrofit(name, builder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
