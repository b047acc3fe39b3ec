/*
 * Dagger factory that builds a ReceivePresenter from an ExchangeService held behind a provider.
 */
package com.garvetor.dmarketwallet.receive2;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.garvetor.dmarketwallet.wallet2.ExchangeService;

public final class VerificationPresenterFactory implements Factory<ReceivePresenter> {
    private final Provider<ExchangeService> codeRepositoryProvider;

    public VerificationPresenterFactory(Provider<ExchangeService> injectionProvider) {
        this.codeRepositoryProvider = injectionProvider;
    }

    public static VerificationPresenterFactory create(Provider<ExchangeService> injectionProvider) {
        return new VerificationPresenterFactory(injectionProvider);
    }

    @Override
    public ReceivePresenter get() {
        // The provider is queried on every call rather than once in the constructor, so each new
        // presenter gets whatever the binding yields at that time.
        return new ReceivePresenter(this.codeRepositoryProvider.get());
    }
}
