/*
 * Dagger factory for UpdateManager, built from an AccountInfo.
 */
package com.garvetor.dmarketwallet.update;

import com.garvetor.dmarketwallet.remoteconfig.AccountInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BalanceFactory implements Factory<UpdateManager> {
  private final Provider<AccountInfo> accountInfoProvider;

  public BalanceFactory(Provider<AccountInfo> accountInfoProvider) {
    this.accountInfoProvider = accountInfoProvider;
  }

  /**
   * The AccountInfo provider is resolved on each call, and each call yields a new UpdateManager
   * rather than a shared one.
   */
  @Override public UpdateManager get() {
    return new UpdateManager(accountInfoProvider.get());
  }

  public static BalanceFactory create(Provider<AccountInfo> accountInfoProvider) {
    return new BalanceFactory(accountInfoProvider);
  }
}
