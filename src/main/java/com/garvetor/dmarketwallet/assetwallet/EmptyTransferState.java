/*
 * Singleton WalletEvent with no data, so every use shares INSTANCE; the private constructor
 * prevents further copies.
 */
package com.garvetor.dmarketwallet.assetwallet;

public final class EmptyTransferState extends WalletEvent {

    public static final EmptyTransferState INSTANCE = new EmptyTransferState();

    private EmptyTransferState() {
        super();
    }
}
