/*
 * Select-tokens event with no data, reached only through its shared INSTANCE.
 */
package com.garvetor.dmarketwallet.selecttokens;

public final class SyncingState extends SelectTokensEvent {
    public static final SyncingState INSTANCE = new SyncingState();

    private SyncingState() {
        super();
    }
}
