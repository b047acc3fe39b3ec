/*
 * Singleton TransactionDetailsEvent with no data, so every use shares INSTANCE; the private
 * constructor prevents further copies.
 */
package com.garvetor.dmarketwallet.transactiondetails;

public final class EmptyState extends TransactionDetailsEvent {

    public static final EmptyState INSTANCE = new EmptyState();

    private EmptyState() {
        super();
    }
}
