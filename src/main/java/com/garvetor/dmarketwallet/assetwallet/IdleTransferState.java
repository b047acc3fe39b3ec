/*
 * Singleton WalletEvent with no data, so every use shares INSTANCE; the private constructor
 * prevents further copies.
 */
package com.garvetor.dmarketwallet.assetwallet;

public final class IdleTransferState extends WalletEvent {

    public static final IdleTransferState INSTANCE = new IdleTransferState();

    private IdleTransferState() {
        super();
    }
}
