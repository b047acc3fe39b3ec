/*
 * Dagger factory that yields an OkHttpClient by resolving a Context, an Integer and an
 * OkHttpClient.Builder from its providers and passing them to
 * ApiModule.provideEtherscanHttpClient. The instance path (get) and the static path
 * (provideAppConfig) end in the same module call, so the component can use either. Nothing is
 * cached here: each get() resolves the three providers again and calls the module method anew.
 */
package com.garvetor.dmarketwallet.di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class ProvideAppConfigFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Integer> intProvider;

  private final Provider<OkHttpClient.Builder> builderProvider;

  public ProvideAppConfigFactory(ApiModule module, Provider<Context> contextProvider, Provider<Integer> intProvider, Provider<OkHttpClient.Builder> builderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.intProvider = intProvider;
    this.builderProvider = builderProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments are evaluated left to right, so the context provider is asked first; a null
    // Integer from intProvider throws NullPointerException when unboxed to the int parameter.
    return provideAppConfig(module, contextProvider.get(), intProvider.get(), builderProvider.get());
  }

  public static ProvideAppConfigFactory create(ApiModule module, Provider<Context> contextProvider, Provider<Integer> intProvider, Provider<OkHttpClient.Builder> builderProvider) {
    return new ProvideAppConfigFactory(module, contextProvider, intProvider, builderProvider);
  }

  public static OkHttpClient provideAppConfig(ApiModule instance, Context context, int i, OkHttpClient.Builder builder) {
    // A null client from the module is rejected here with a NullPointerException carrying this
    // message, so it is never injected.
    return Preconditions.checkNotNull(
        instance.provideEtherscanHttpClient(context, i, builder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
