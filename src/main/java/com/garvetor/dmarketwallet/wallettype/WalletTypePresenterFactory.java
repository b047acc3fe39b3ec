/*
 * Dagger factory pairing the wallet type presenter with a ScheduleSource provider that is resolved
 * only when a presenter is built.
 */
package com.garvetor.dmarketwallet.wallettype;

import com.garvetor.dmarketwallet.wallet2.ScheduleSource;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new WalletTypePresenter with the ScheduleSource the provider gives then.
 */
public final class WalletTypePresenterFactory implements Factory<WalletTypePresenter> {
    /**
     * Assigned once in the constructor and only read in get.
     */
    private final Provider<ScheduleSource> scheduleSourceProvider;

    public WalletTypePresenterFactory(Provider<ScheduleSource> scheduleSourceProvider) {
        this.scheduleSourceProvider = scheduleSourceProvider;
    }

    public static WalletTypePresenterFactory create(Provider<ScheduleSource> scheduleSourceProvider) {
        // Same as the constructor; callers may use either.
        return new WalletTypePresenterFactory(scheduleSourceProvider);
    }

    @Override
    public WalletTypePresenter get() {
        return new WalletTypePresenter(scheduleSourceProvider.get());
    }
}
