/*
 * Send-currency event with no data; the private constructor leaves INSTANCE as its only object.
 */
package com.garvetor.dmarketwallet.sendcurrency;

public final class DetailsLoadingState extends TransferEvent {
    public static final DetailsLoadingState INSTANCE = new DetailsLoadingState();

    private DetailsLoadingState() {
        super();
    }
}
