/*
 * Dagger factory that builds a new ConfirmPasswordViewModel on every get() call. Each view model
 * receives a CodeVerifier that is taken from the provider at that moment.
 */
package com.garvetor.dmarketwallet.confirmpassword;

import com.garvetor.dmarketwallet.wallet2.CodeVerifier;

import javax.inject.Provider;

public final class ReceivePresenterFactory implements dagger.internal.Factory<ConfirmPasswordViewModel> {

    private final Provider<CodeVerifier> interactorProvider;

    public ReceivePresenterFactory(Provider<CodeVerifier> interactorProvider) {
        this.interactorProvider = interactorProvider;
    }

    public static ReceivePresenterFactory create(Provider<CodeVerifier> interactorProvider) {
        return new ReceivePresenterFactory(interactorProvider);
    }

    @Override
    public ConfirmPasswordViewModel get() {
        // The provider is asked on each call rather than once, so the provider's scoping decides
        // whether view models share a verifier.
        return new ConfirmPasswordViewModel(interactorProvider.get());
    }
}
