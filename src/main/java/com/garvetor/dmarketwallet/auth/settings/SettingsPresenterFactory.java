/*
 * Builds a new PasswordViewModel on each get() call and hands it the AccountSource that the
 * injected provider returns at that call.
 */
package com.garvetor.dmarketwallet.auth.settings;

import com.garvetor.dmarketwallet.wallet2.AccountSource;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingsPresenterFactory implements Factory<PasswordViewModel> {
  private final Provider<AccountSource> provider;

  public SettingsPresenterFactory(Provider<AccountSource> provider) {
    this.provider = provider;
  }

  public static SettingsPresenterFactory create(Provider<AccountSource> provider) {
    return new SettingsPresenterFactory(provider);
  }

  @Override
  public PasswordViewModel get() {
    // No instance is kept between calls, so every caller receives its own view model.
    return new PasswordViewModel(this.provider.get());
  }
}
