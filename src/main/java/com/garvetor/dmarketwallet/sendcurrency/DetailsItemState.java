/*
 * Send-currency event carrying one integer count, fixed at construction and exposed through
 * getCount.
 */
package com.garvetor.dmarketwallet.sendcurrency;

public final class DetailsItemState extends TransferEvent {
    private final int count;

    public DetailsItemState(int count) {
        super();
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }
}
