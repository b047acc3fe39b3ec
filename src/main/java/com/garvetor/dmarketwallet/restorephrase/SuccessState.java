/*
 * Restore-phrase event with no payload, exposed solely as the static INSTANCE singleton.
 */
package com.garvetor.dmarketwallet.restorephrase;

public final class SuccessState extends RestorePhraseEvent {
    public static final SuccessState INSTANCE = new SuccessState();

    private SuccessState() {
        super();
    }
}
