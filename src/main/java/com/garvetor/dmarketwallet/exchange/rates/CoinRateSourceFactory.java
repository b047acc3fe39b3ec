/*
 * Dagger factory that builds a CoinCapExchangeRateProvider around the CoinCapRestApi client each
 * time get is called.
 */
package com.garvetor.dmarketwallet.exchange.rates;

import com.garvetor.dmarketwallet.domain.rest.exchange.coincap.CoinCapRestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoinRateSourceFactory implements Factory<CoinCapExchangeRateProvider> {
    private final Provider<CoinCapRestApi> apiProvider;

    public CoinRateSourceFactory(Provider<CoinCapRestApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static CoinRateSourceFactory create(Provider<CoinCapRestApi> apiProvider) {
        return new CoinRateSourceFactory(apiProvider);
    }

    @Override
    public CoinCapExchangeRateProvider get() {
        // The client is resolved on each call, so this factory holds only the provider and never a
        // client instance of its own.
        return new CoinCapExchangeRateProvider(apiProvider.get());
    }
}
