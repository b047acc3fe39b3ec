/*
 * Send-currency event carrying an integer page number, set once in the constructor and read via
 * getPage.
 */
package com.garvetor.dmarketwallet.sendcurrency;

public final class DetailsPageState extends TransferEvent {
    private final int page;

    public DetailsPageState(int page) {
        super();
        this.page = page;
    }

    public final int getPage() {
        return this.page;
    }
}
