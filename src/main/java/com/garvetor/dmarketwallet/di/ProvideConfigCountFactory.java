/*
 * Dagger factory supplying the Integer from CoinNetworkConfig.getBtcP2shAddressPrefix for the
 * provided Context; get() delegates to the static provideConfigCount and autoboxes its int result.
 */
package com.garvetor.dmarketwallet.di;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProvideConfigCountFactory implements Factory<Integer> {
  private final CoinNetworkConfig module;

  private final Provider<Context> contextProvider;

  public ProvideConfigCountFactory(CoinNetworkConfig module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Integer get() {
    return provideConfigCount(module, contextProvider.get());
  }

  public static ProvideConfigCountFactory create(CoinNetworkConfig module, Provider<Context> contextProvider) {
    return new ProvideConfigCountFactory(module, contextProvider);
  }

  /**
   * Static so the component can call the module directly with an already-resolved Context, without
   * creating a factory instance.
   */
  public static int provideConfigCount(CoinNetworkConfig instance, Context context) {
    return instance.getBtcP2shAddressPrefix(context);
  }
}
