/*
 * Field-less AuthenticationState singleton; the private constructor makes INSTANCE its only
 * object.
 */
package com.garvetor.dmarketwallet.authentication;

public final class PhraseEvent extends AuthenticationState {
    public static final PhraseEvent INSTANCE = new PhraseEvent();

    private PhraseEvent() {
        super();
    }
}
