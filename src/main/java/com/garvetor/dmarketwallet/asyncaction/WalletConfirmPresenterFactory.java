/*
 * Builds a new AsyncActionPresenter on each get() call and gives it the ActionSource that the
 * injected provider returns at that moment.
 */
package com.garvetor.dmarketwallet.asyncaction;

import com.garvetor.dmarketwallet.wallet2.ActionSource;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class WalletConfirmPresenterFactory implements Factory<AsyncActionPresenter> {
  private final Provider<ActionSource> provider;

  public WalletConfirmPresenterFactory(Provider<ActionSource> provider) {
    this.provider = provider;
  }

  public static WalletConfirmPresenterFactory create(Provider<ActionSource> provider) {
    return new WalletConfirmPresenterFactory(provider);
  }

  @Override
  public AsyncActionPresenter get() {
    // The provider is asked again on every call rather than once at construction, so nothing is
    // cached here.
    return new AsyncActionPresenter(this.provider.get());
  }
}
