/*
 * Select-tokens event with no data, held as the single static INSTANCE.
 */
package com.garvetor.dmarketwallet.selecttokens;

public final class SyncFailedState extends SelectTokensEvent {
    public static final SyncFailedState INSTANCE = new SyncFailedState();

    private SyncFailedState() {
        super();
    }
}
