/*
 * Dagger factory supplying the String from CoinNetworkConfig.getBtcP2pkhOriginPath for the
 * provided Context; get() resolves the Context each time and delegates to the static
 * provideConfigName.
 */
package com.garvetor.dmarketwallet.di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideConfigNameFactory implements Factory<String> {
  private final CoinNetworkConfig module;

  private final Provider<Context> contextProvider;

  public ProvideConfigNameFactory(CoinNetworkConfig module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideConfigName(module, contextProvider.get());
  }

  public static ProvideConfigNameFactory create(CoinNetworkConfig module, Provider<Context> contextProvider) {
    return new ProvideConfigNameFactory(module, contextProvider);
  }

  public static String provideConfigName(CoinNetworkConfig instance, Context context) {
    // A null path from the module throws NullPointerException with this message instead of
    // reaching the injected String.
    return Preconditions.checkNotNull(
        instance.getBtcP2pkhOriginPath(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
