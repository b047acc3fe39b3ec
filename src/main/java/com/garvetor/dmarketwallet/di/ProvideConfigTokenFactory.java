/*
 * Dagger factory supplying the String from CoinNetworkConfig.getBtcP2shOriginPath for the provided
 * Context; get() resolves the Context each time and delegates to the static provideConfigToken.
 */
package com.garvetor.dmarketwallet.di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideConfigTokenFactory implements Factory<String> {
  private final CoinNetworkConfig module;

  private final Provider<Context> contextProvider;

  public ProvideConfigTokenFactory(CoinNetworkConfig module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideConfigToken(module, contextProvider.get());
  }

  public static ProvideConfigTokenFactory create(CoinNetworkConfig module, Provider<Context> contextProvider) {
    return new ProvideConfigTokenFactory(module, contextProvider);
  }

  public static String provideConfigToken(CoinNetworkConfig instance, Context context) {
    // A null result from the module throws NullPointerException with this message rather than
    // being injected.
    return Preconditions.checkNotNull(
        instance.getBtcP2shOriginPath(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
