package com.garvetor.dmarketwallet.di;

/**
 * Supplies the m.c_2.a_2 returned by ApiModule.provideCallAdapterFactory, which takes no inputs.
 */
public final class OkHttpBuilderFactory implements e.b.d_2<m.c_2.a_2> {
  private final ApiModule module;

  public OkHttpBuilderFactory(ApiModule module) {
    this.module = module;
  }

  /**
   * Calls the module afresh on each get(); nothing is cached.
   */
  @Override
  public m.c_2.a_2 get() {
    return e.b.h_2.c(
        module.provideCallAdapterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OkHttpBuilderFactory create(ApiModule module) {
    return new OkHttpBuilderFactory(module);
  }

  public static m.c_2.a_2 proxyProvideCallAdapterFactory(ApiModule instance) {
    return e.b.h_2.c(
        instance.provideCallAdapterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
