/*
 * Dagger factory that produces a fresh AgreementPresenter on every get call, built from the
 * HistorySource the injected provider returns at that moment. Provider scoping decides whether
 * presenters share one HistorySource, and create is a static shorthand for the constructor.
 */
package com.garvetor.dmarketwallet.agreement;

import com.garvetor.dmarketwallet.wallet2.HistorySource;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class LegalPresenterFactory implements Factory<AgreementPresenter> {
    private final Provider<HistorySource> legalStoreProvider;

    public LegalPresenterFactory(
            Provider<HistorySource> legalStoreProvider
    ) {
        this.legalStoreProvider = legalStoreProvider;
    }

    public static LegalPresenterFactory create(
            Provider<HistorySource> legalStoreProvider
    ) {
        return new LegalPresenterFactory(legalStoreProvider);
    }

    @Override
    public AgreementPresenter get() {
        return new AgreementPresenter(legalStoreProvider.get());
    }
}
