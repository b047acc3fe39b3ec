/*
 * Each get() reads the Integer provider and calls the static provideOptions, which the component
 * can also invoke directly with an already-resolved int. The Integer input has the type that
 * ProvideAppIntFactory supplies.
 */
package com.garvetor.dmarketwallet.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.CallAdapter;

/**
 * Supplies the CallAdapter.Factory from provideEtherscanCallAdapterFactory, sized by the
 * injected Integer.
 */
public final class ProvideOptionsFactory implements Factory<CallAdapter.Factory> {
  private final ApiModule module;

  private final Provider<Integer> intProvider;

  public ProvideOptionsFactory(ApiModule module, Provider<Integer> intProvider) {
    this.module = module;
    this.intProvider = intProvider;
  }

  @Override
  public CallAdapter.Factory get() {
    // Unboxing the provided Integer to the int parameter throws NullPointerException if the
    // provider yields null.
    return provideOptions(module, intProvider.get());
  }

  public static ProvideOptionsFactory create(ApiModule module, Provider<Integer> intProvider) {
    return new ProvideOptionsFactory(module, intProvider);
  }

  public static CallAdapter.Factory provideOptions(ApiModule instance, int i) {
    // A null adapter factory from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideEtherscanCallAdapterFactory(i),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
