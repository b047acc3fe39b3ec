package com.garvetor.dmarketwallet.receive2;

import e.b.d_2;
import g.a.a_2;
import com.garvetor.dmarketwallet.wallet2.ExchangeService;

public final class VerificationPresenterFactory implements d_2<ReceivePresenter> {
    private final a_2<ExchangeService> codeRepositoryProvider;

    /**
     * The provider is only stored here; nothing is fetched until get() runs.
     */
    public VerificationPresenterFactory(a_2<ExchangeService> injectionProvider) {
        this.codeRepositoryProvider = injectionProvider;
    }

    public static VerificationPresenterFactory create(a_2<ExchangeService> injectionProvider) {
        return new VerificationPresenterFactory(injectionProvider);
    }

    @Override
    public ReceivePresenter get() {
        // The ExchangeService is fetched again on every call, and each call gets a new presenter.
        return new ReceivePresenter(this.codeRepositoryProvider.get());
    }
}
