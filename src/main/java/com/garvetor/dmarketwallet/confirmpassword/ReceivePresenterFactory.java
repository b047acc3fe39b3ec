package com.garvetor.dmarketwallet.confirmpassword;

import com.garvetor.dmarketwallet.wallet2.CodeVerifier;

import g.a.a_2;

public final class ReceivePresenterFactory implements e.b.d_2<ConfirmPasswordViewModel> {

    private final a_2<CodeVerifier> interactorProvider;

    public ReceivePresenterFactory(a_2<CodeVerifier> interactorProvider) {
        this.interactorProvider = interactorProvider;
    }

    public static ReceivePresenterFactory create(a_2<CodeVerifier> interactorProvider) {
        return new ReceivePresenterFactory(interactorProvider);
    }

    /**
     * Every call builds a fresh view model from a newly requested verifier; nothing here caches or
     * reuses instances.
     */
    @Override
    public ConfirmPasswordViewModel get() {
        return new ConfirmPasswordViewModel(interactorProvider.get());
    }
}
