/*
 * Send-currency event with no data, held as the single static INSTANCE.
 */
package com.garvetor.dmarketwallet.sendcurrency;

public final class DetailsNoneState extends TransferEvent {
    public static final DetailsNoneState INSTANCE = new DetailsNoneState();

    private DetailsNoneState() {
        super();
    }
}
