/*
 * Restore-phrase event that carries an integer code, set once at construction and read back
 * through getCode.
 */
package com.garvetor.dmarketwallet.restorephrase;

public final class ErrorState extends RestorePhraseEvent {
    private final int code;

    public ErrorState(int code) {
        super();
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
