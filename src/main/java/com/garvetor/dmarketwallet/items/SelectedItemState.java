/*
 * ItemsEvent carrying one Parcelable item, set once in the constructor and returned by getItem; a
 * null item is not rejected.
 */
package com.garvetor.dmarketwallet.items;

import android.os.Parcelable;

public final class SelectedItemState extends ItemsEvent {
    private final Parcelable item;

    public SelectedItemState(Parcelable parcelable) {
        super();
        this.item = parcelable;
    }

    public final Parcelable getItem() {
        return this.item;
    }
}
