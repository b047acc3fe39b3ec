/*
 * Builds a new TokenDetailsViewModel on each get() call and gives it the ItemSource that the
 * injected provider yields at that call.
 */
package com.garvetor.dmarketwallet.tokendetails;

import com.garvetor.dmarketwallet.wallet2.ItemSource;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class WalletStatePresenterFactory implements Factory<TokenDetailsViewModel> {
  private final Provider<ItemSource> provider;

  public WalletStatePresenterFactory(Provider<ItemSource> provider) {
    this.provider = provider;
  }

  public static WalletStatePresenterFactory create(Provider<ItemSource> provider) {
    return new WalletStatePresenterFactory(provider);
  }

  @Override
  public TokenDetailsViewModel get() {
    // The provider is consulted on every call, so this factory holds no view model or source of
    // its own.
    return new TokenDetailsViewModel(this.provider.get());
  }
}
