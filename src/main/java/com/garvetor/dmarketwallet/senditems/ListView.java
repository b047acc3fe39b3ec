/*
 * Send-items list view contract: show an empty state, a single Parcelable item, or an array of
 * items.
 */
package com.garvetor.dmarketwallet.senditems;

import android.os.Parcelable;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface ListView extends ViewResult {
    void showEmpty();

    void showItem(Parcelable item);

    void showItems(Parcelable[] items);
}
