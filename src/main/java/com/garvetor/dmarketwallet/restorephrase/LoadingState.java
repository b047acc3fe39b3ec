/*
 * Restore-phrase event with no data; the private constructor leaves INSTANCE as its only object.
 */
package com.garvetor.dmarketwallet.restorephrase;

public final class LoadingState extends RestorePhraseEvent {
    public static final LoadingState INSTANCE = new LoadingState();

    private LoadingState() {
        super();
    }
}
