/*
 * Dagger factory supplying the String from CoinNetworkConfig.getBtcBech32AddressPrefix for the
 * provided Context; get() resolves the Context on every call and delegates to the static
 * provideConfigString.
 */
package com.garvetor.dmarketwallet.di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideConfigStringFactory implements Factory<String> {
  private final CoinNetworkConfig module;

  private final Provider<Context> contextProvider;

  public ProvideConfigStringFactory(CoinNetworkConfig module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideConfigString(module, contextProvider.get());
  }

  public static ProvideConfigStringFactory create(CoinNetworkConfig module, Provider<Context> contextProvider) {
    return new ProvideConfigStringFactory(module, contextProvider);
  }

  public static String provideConfigString(CoinNetworkConfig instance, Context context) {
    // If the module returns null, this throws NullPointerException with the message, so a null
    // prefix is never handed to dependents.
    return Preconditions.checkNotNull(
        instance.getBtcBech32AddressPrefix(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
