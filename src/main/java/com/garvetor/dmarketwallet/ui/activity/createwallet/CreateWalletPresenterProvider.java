/*
 * Stateless Dagger factory for CreateWalletViewModel: getInstance always returns the one static
 * instance, and each get call builds a new view model rather than reusing one.
 */
package com.garvetor.dmarketwallet.ui.activity.createwallet;

/**
 * <p>
 * <p>Creates a new instance of {@link CreateWalletViewModel}</p>
 */

public final class CreateWalletPresenterProvider implements dagger.internal.Factory<CreateWalletViewModel> {

    private static final CreateWalletPresenterProvider INSTANCE = new CreateWalletPresenterProvider();

    public static CreateWalletPresenterProvider getInstance() {

        return INSTANCE;
    }

    @Override
    public CreateWalletViewModel get() {

        return new CreateWalletViewModel();
    }
}
