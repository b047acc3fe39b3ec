/*
 * Send-currency event with no data, held as the single static INSTANCE.
 */
package com.garvetor.dmarketwallet.sendcurrency;

public final class DetailsEmptyState extends TransferEvent {
    public static final DetailsEmptyState INSTANCE = new DetailsEmptyState();

    private DetailsEmptyState() {
        super();
    }
}
