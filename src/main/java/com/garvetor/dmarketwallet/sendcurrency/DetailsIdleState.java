/*
 * Send-currency event with no data, reached only through its shared INSTANCE.
 */
package com.garvetor.dmarketwallet.sendcurrency;

public final class DetailsIdleState extends TransferEvent {
    public static final DetailsIdleState INSTANCE = new DetailsIdleState();

    private DetailsIdleState() {
        super();
    }
}
