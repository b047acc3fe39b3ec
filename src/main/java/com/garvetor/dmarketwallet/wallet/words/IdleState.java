/*
 * Field-less WalletWordsEvent marker, exposed as one shared INSTANCE since the constructor is
 * private.
 */
package com.garvetor.dmarketwallet.wallet.words;

public final class IdleState extends WalletWordsEvent {
    public static final IdleState INSTANCE = new IdleState();

    private IdleState() {
        super();
    }
}
