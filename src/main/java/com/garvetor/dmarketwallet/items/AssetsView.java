/*
 * Contract a view implements so its presenter can show assets, items, transactions or an empty
 * result, and hide loading.
 */
package com.garvetor.dmarketwallet.items;

import android.os.Parcelable;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface AssetsView extends ViewResult {
    void hideLoading();

    void showAssets(Parcelable parcelable);

    void showEmpty();

    void showItems(Parcelable[] parcelableArr);

    void showTransactions(Parcelable parcelable);
}
