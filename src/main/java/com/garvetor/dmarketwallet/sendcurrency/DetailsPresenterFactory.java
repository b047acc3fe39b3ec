/*
 * Dagger factory for SendCurrencyViewModel, backed by a SendSource provider. Each get call pulls a
 * SendSource from the stored provider and passes it to a freshly constructed view model.
 */
package com.garvetor.dmarketwallet.sendcurrency;

import com.garvetor.dmarketwallet.wallet2.SendSource;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DetailsPresenterFactory implements Factory<SendCurrencyViewModel> {
    private final Provider<SendSource> repositoryProvider;

    public DetailsPresenterFactory(Provider<SendSource> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static DetailsPresenterFactory create(Provider<SendSource> repositoryProvider) {
        return new DetailsPresenterFactory(repositoryProvider);
    }

    @Override
    public SendCurrencyViewModel get() {
        return new SendCurrencyViewModel(this.repositoryProvider.get());
    }
}
