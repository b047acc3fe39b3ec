/*
 * Dagger factory around ApiModule.provideCallAdapterFactory. The constructor and create only store
 * the module, and every get or proxy call invokes the module method afresh.
 */
package com.garvetor.dmarketwallet.di;

/**
 * Supplies the retrofit2.CallAdapter.Factory returned by ApiModule.provideCallAdapterFactory, which takes no inputs.
 */
public final class OkHttpBuilderFactory implements dagger.internal.Factory<retrofit2.CallAdapter.Factory> {
  private final ApiModule module;

  public OkHttpBuilderFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public retrofit2.CallAdapter.Factory get() {
    // No instance is retained between calls. A null from the module throws NullPointerException
    // with this message instead of being returned.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideCallAdapterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OkHttpBuilderFactory create(ApiModule module) {
    return new OkHttpBuilderFactory(module);
  }

  /**
   * Static variant of get that takes the module directly; it has the same null rule.
   */
  public static retrofit2.CallAdapter.Factory proxyProvideCallAdapterFactory(ApiModule instance) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideCallAdapterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
