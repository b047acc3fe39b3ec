/*
 * Send-items event with no data, held as the single static INSTANCE.
 */
package com.garvetor.dmarketwallet.senditems;

public final class ListEmptyState extends SendItemsEvent {
    public static final ListEmptyState INSTANCE = new ListEmptyState();

    private ListEmptyState() {
        super();
    }
}
