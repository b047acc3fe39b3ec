/*
 * Dagger factory supplying the String returned by ApiModule.provideEtherchainBaseUrl for the
 * provided Context, recomputed on every get() call because this factory holds no cached value.
 */
package com.garvetor.dmarketwallet.di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAppStringFactory implements Factory<String> {
  private final ApiModule module;

  private final Provider<Context> contextProvider;

  public ProvideAppStringFactory(ApiModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideAppString(module, contextProvider.get());
  }

  public static ProvideAppStringFactory create(ApiModule module, Provider<Context> contextProvider) {
    return new ProvideAppStringFactory(module, contextProvider);
  }

  public static String provideAppString(ApiModule instance, Context context) {
    // A null URL from the module throws NullPointerException with this message, so consumers of
    // this String binding never receive null from this factory.
    return Preconditions.checkNotNull(
        instance.provideEtherchainBaseUrl(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
