/*
 * Dagger factory with no dependencies: create() always returns the same factory, while each get()
 * builds a new PhraseIntroductionViewModel.
 */
package com.garvetor.dmarketwallet.phraseintroduction;

import dagger.internal.Factory;

public final class LoginPresenterFactory implements Factory<PhraseIntroductionViewModel> {
    private static final LoginPresenterFactory INSTANCE = new LoginPresenterFactory();

    public static LoginPresenterFactory create() {
        return INSTANCE;
    }

    @Override
    public PhraseIntroductionViewModel get() {
        return new PhraseIntroductionViewModel();
    }
}
