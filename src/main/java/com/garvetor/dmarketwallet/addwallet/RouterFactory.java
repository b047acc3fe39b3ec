/*
 * Dagger factory that builds a new AddWalletViewModel on every get call, taking the CounterView
 * from the injected provider at that moment. Whether view models share one CounterView depends on
 * how that provider is scoped, and create is a static shorthand for the constructor.
 */
package com.garvetor.dmarketwallet.addwallet;

import com.garvetor.dmarketwallet.wallet2.CounterView;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RouterFactory implements Factory<AddWalletViewModel> {
    private final Provider<CounterView> navigatorProvider;

    public RouterFactory(
            Provider<CounterView> navigatorProvider
    ) {
        this.navigatorProvider = navigatorProvider;
    }

    public static RouterFactory create(
            Provider<CounterView> navigatorProvider
    ) {
        return new RouterFactory(navigatorProvider);
    }

    @Override
    public AddWalletViewModel get() {
        return new AddWalletViewModel(
                navigatorProvider.get()
        );
    }
}
