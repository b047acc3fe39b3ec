package com.garvetor.dmarketwallet.assetwallet;

import com.garvetor.dmarketwallet.wallet2.CurrencyRepository;

import g.a.a_2;

public final class TransferPresenterFactory implements e.b.d_2<AssetWalletPresenter> {

    private final a_2<CurrencyRepository> interactorProvider;

    public TransferPresenterFactory(a_2<CurrencyRepository> interactorProvider) {
        this.interactorProvider = interactorProvider;
    }

    public static TransferPresenterFactory create(a_2<CurrencyRepository> interactorProvider) {
        return new TransferPresenterFactory(interactorProvider);
    }

    /**
     * Every call builds a fresh presenter from a newly requested repository; nothing here caches
     * or reuses instances.
     */
    @Override
    public AssetWalletPresenter get() {
        return new AssetWalletPresenter(interactorProvider.get());
    }
}
