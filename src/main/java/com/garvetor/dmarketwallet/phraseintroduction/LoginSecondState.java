/*
 * Field-less PhraseIntroductionEvent marker, exposed as one shared INSTANCE since the constructor
 * is private.
 */
package com.garvetor.dmarketwallet.phraseintroduction;

public final class LoginSecondState extends PhraseIntroductionEvent {
    public static final LoginSecondState INSTANCE = new LoginSecondState();

    private LoginSecondState() {
        super();
    }
}
