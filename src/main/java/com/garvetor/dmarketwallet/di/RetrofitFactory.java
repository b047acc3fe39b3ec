package com.garvetor.dmarketwallet.di;

import com.squareup.moshi.Moshi;

/**
 * Supplies the m.s value returned by ApiModule.provideBitPayRetrofit, built from a String, an
 * m.s.b_2 and a Moshi.
 */
public final class RetrofitFactory implements e.b.d_2<m.s> {
  private final ApiModule module;

  /**
   * The String this yields is fixed by whoever creates the factory, not by this class.
   */
  private final g.a.a_2<String> nameProvider;

  private final g.a.a_2<m.s.b_2> builderProvider;

  private final g.a.a_2<Moshi> moshiProvider;

  public RetrofitFactory(
      ApiModule module,
      g.a.a_2<String> nameProvider,
      g.a.a_2<m.s.b_2> builderProvider,
      g.a.a_2<Moshi> moshiProvider) {
    this.module = module;
    this.nameProvider = nameProvider;
    this.builderProvider = builderProvider;
    this.moshiProvider = moshiProvider;
  }

  /**
   * All three providers are read on every call, in the order name, builder, moshi, which is the
   * module method's parameter order.
   */
  @Override
  public m.s get() {
    return e.b.h_2.c(
        module.provideBitPayRetrofit(nameProvider.get(), builderProvider.get(), moshiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RetrofitFactory create(
      ApiModule module,
      g.a.a_2<String> nameProvider,
      g.a.a_2<m.s.b_2> builderProvider,
      g.a.a_2<Moshi> moshiProvider) {
    return new RetrofitFactory(module, nameProvider, builderProvider, moshiProvider);
  }

  /**
   * Skips the providers; the caller supplies name, builder and moshi directly.
   */
  public static m.s proxyProvideBitPayRetrofit(
      ApiModule instance,
      String name,
      m.s.b_2 builder,
      Moshi moshi) {
    return e.b.h_2.c(
        instance.provideBitPayRetrofit(name, builder, moshi),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
