/*
 * Dagger factory supplying the Integer from CoinNetworkConfig.getBtcAddressPrefix for the provided
 * Context; get() resolves the Context on each call and autoboxes the int result.
 */
package com.garvetor.dmarketwallet.di;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProvideConfigIntFactory implements Factory<Integer> {
  private final CoinNetworkConfig module;

  private final Provider<Context> contextProvider;

  public ProvideConfigIntFactory(CoinNetworkConfig module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Integer get() {
    return provideConfigInt(module, contextProvider.get());
  }

  public static ProvideConfigIntFactory create(CoinNetworkConfig module, Provider<Context> contextProvider) {
    return new ProvideConfigIntFactory(module, contextProvider);
  }

  public static int provideConfigInt(CoinNetworkConfig instance, Context context) {
    // The primitive int return needs no null check, unlike this module's String-returning methods.
    return instance.getBtcAddressPrefix(context);
  }
}
