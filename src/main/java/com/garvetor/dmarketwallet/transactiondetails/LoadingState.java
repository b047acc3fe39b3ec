/*
 * Singleton TransactionDetailsEvent with no data, so every use shares INSTANCE; the private
 * constructor prevents further copies.
 */
package com.garvetor.dmarketwallet.transactiondetails;

public final class LoadingState extends TransactionDetailsEvent {

    public static final LoadingState INSTANCE = new LoadingState();

    private LoadingState() {
        super();
    }
}
