package com.garvetor.dmarketwallet.ui.fragment.confirmterms;

import dagger.internal.Factory;

/**
 * Holds no state, so one shared instance serves every request; each get() builds a new presenter.
 */
public final class ConfirmTermsPresenterFactory implements Factory<ConfirmTermsPresenter> {
    private static final ConfirmTermsPresenterFactory INSTANCE = new ConfirmTermsPresenterFactory();

    public static ConfirmTermsPresenterFactory create() {
        return INSTANCE;
    }

    @Override
    public ConfirmTermsPresenter get() {
        return new ConfirmTermsPresenter();
    }
}
