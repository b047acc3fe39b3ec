/*
 * Dagger factory for AgreementViewModel that needs no dependencies, so a single shared instance is
 * exposed through getInstance while every get call constructs a new view model.
 */
package com.garvetor.dmarketwallet.ui.activity.agreement;

/**
 * <p>
 * <p>Creates a new instance of {@link AgreementViewModel}</p>
 */

public final class AgreementPresenterProvider implements dagger.internal.Factory<AgreementViewModel> {

    private static final AgreementPresenterProvider INSTANCE = new AgreementPresenterProvider();

    public static AgreementPresenterProvider getInstance() {

        return INSTANCE;
    }

    @Override
    public AgreementViewModel get() {

        return new AgreementViewModel();
    }
}
