/*
 * Contract a view implements so its presenter can show one Parcelable profile and hide progress.
 */
package com.garvetor.dmarketwallet.nft.items;

import android.os.Parcelable;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface ProfileView extends ViewResult {
    void hideProgress();

    void showProfile(Parcelable parcelable);
}
