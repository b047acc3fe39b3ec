/*
 * Field-less PhraseIntroductionEvent marker, exposed as one shared INSTANCE since the constructor
 * is private.
 */
package com.garvetor.dmarketwallet.phraseintroduction;

public final class LoginFirstState extends PhraseIntroductionEvent {
    public static final LoginFirstState INSTANCE = new LoginFirstState();

    private LoginFirstState() {
        super();
    }
}
