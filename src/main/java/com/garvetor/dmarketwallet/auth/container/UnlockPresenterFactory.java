/*
 * Builds a new AuthPresenter on each get() call and passes it the AccountSource that the injected
 * provider supplies at that call.
 */
package com.garvetor.dmarketwallet.auth.container;

import com.garvetor.dmarketwallet.wallet2.AccountSource;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UnlockPresenterFactory implements Factory<AuthPresenter> {
  private final Provider<AccountSource> provider;

  public UnlockPresenterFactory(Provider<AccountSource> provider) {
    this.provider = provider;
  }

  public static UnlockPresenterFactory create(Provider<AccountSource> provider) {
    return new UnlockPresenterFactory(provider);
  }

  @Override
  public AuthPresenter get() {
    // Nothing is cached, so two calls never return the same presenter.
    return new AuthPresenter(this.provider.get());
  }
}
