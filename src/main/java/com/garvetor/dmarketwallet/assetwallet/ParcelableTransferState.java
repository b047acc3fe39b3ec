/*
 * WalletEvent that carries one Parcelable. The Parcelable is fixed in the constructor and returned
 * unchanged by getPayload.
 */
package com.garvetor.dmarketwallet.assetwallet;

import android.os.Parcelable;

public final class ParcelableTransferState extends WalletEvent {

    private final Parcelable payload;

    public ParcelableTransferState(Parcelable payload) {
        super();
        this.payload = payload;
    }

    public final Parcelable getPayload() {
        return payload;
    }
}
