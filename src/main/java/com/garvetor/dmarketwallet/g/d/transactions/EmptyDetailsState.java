/*
 * Singleton TransactionsEvent with no data; the private constructor leaves INSTANCE as the only
 * object.
 */
package com.garvetor.dmarketwallet.g.d.transactions;

public final class EmptyDetailsState extends TransactionsEvent {

    public static final EmptyDetailsState INSTANCE = new EmptyDetailsState();

    private EmptyDetailsState() {
        super();
    }
}
