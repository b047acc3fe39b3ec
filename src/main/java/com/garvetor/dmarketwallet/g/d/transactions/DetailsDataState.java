/*
 * TransactionsEvent that carries one Parcelable. The Parcelable is fixed in the constructor and
 * returned unchanged by getPayload.
 */
package com.garvetor.dmarketwallet.g.d.transactions;

import android.os.Parcelable;

public final class DetailsDataState extends TransactionsEvent {

    private final Parcelable payload;

    public DetailsDataState(Parcelable payload) {
        super();
        this.payload = payload;
    }

    public final Parcelable getPayload() {
        return payload;
    }
}
