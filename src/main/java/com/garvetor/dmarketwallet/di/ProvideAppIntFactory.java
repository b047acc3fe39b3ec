/*
 * Dagger factory supplying an Integer taken from ApiModule.provideEtherscanMaxRequestCount for the
 * provided Context; get() delegates to the static provideAppInt, which the component may also call
 * directly.
 */
package com.garvetor.dmarketwallet.di;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProvideAppIntFactory implements Factory<Integer> {
  private final ApiModule module;

  private final Provider<Context> contextProvider;

  public ProvideAppIntFactory(ApiModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Integer get() {
    return provideAppInt(module, contextProvider.get());
  }

  public static ProvideAppIntFactory create(ApiModule module, Provider<Context> contextProvider) {
    return new ProvideAppIntFactory(module, contextProvider);
  }

  public static int provideAppInt(ApiModule instance, Context context) {
    // The primitive int result is autoboxed by get(), so unlike the String and object factories no
    // null check is needed.
    return instance.provideEtherscanMaxRequestCount(context);
  }
}
