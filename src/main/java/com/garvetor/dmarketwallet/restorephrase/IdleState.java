/*
 * Restore-phrase event with no data, reached only through its shared INSTANCE singleton.
 */
package com.garvetor.dmarketwallet.restorephrase;

public final class IdleState extends RestorePhraseEvent {
    public static final IdleState INSTANCE = new IdleState();

    private IdleState() {
        super();
    }
}
