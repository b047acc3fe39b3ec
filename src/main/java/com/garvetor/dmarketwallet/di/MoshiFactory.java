/*
 * Dagger factory for the Moshi returned by ApiModule.provideMoshi, which needs no input besides
 * the module itself.
 */
package com.garvetor.dmarketwallet.di;

import com.squareup.moshi.Moshi;

public final class MoshiFactory implements dagger.internal.Factory<Moshi> {
  private final ApiModule module;

  public MoshiFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public Moshi get() {
    // Nothing is cached here: each get calls provideMoshi again. A null Moshi throws
    // NullPointerException with the message below.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideMoshi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MoshiFactory create(ApiModule module) {
    return new MoshiFactory(module);
  }

  /**
   * Static counterpart of get, for code that holds the module directly.
   */
  public static Moshi proxyProvideMoshi(ApiModule instance) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideMoshi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
