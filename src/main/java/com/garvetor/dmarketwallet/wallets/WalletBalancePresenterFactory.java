/*
 * Dagger factory that holds a CurrencyProvider provider and builds balance presenters from it.
 */
package com.garvetor.dmarketwallet.wallets;

import com.garvetor.dmarketwallet.wallet2.CurrencyProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new WalletBalancePresenter over the CurrencyProvider the provider gives then.
 */
public final class WalletBalancePresenterFactory implements Factory<WalletBalancePresenter> {
  /**
   * Resolved only inside get, so constructing the factory never touches the CurrencyProvider.
   */
  private final Provider<CurrencyProvider> provider;

  public WalletBalancePresenterFactory(Provider<CurrencyProvider> provider) {
    this.provider = provider;
  }

  /**
   * Same as the constructor; each call returns a new factory.
   */
  public static WalletBalancePresenterFactory create(Provider<CurrencyProvider> provider) {
    return new WalletBalancePresenterFactory(provider);
  }

  @Override
  public WalletBalancePresenter get() {
    return new WalletBalancePresenter(this.provider.get());
  }
}
