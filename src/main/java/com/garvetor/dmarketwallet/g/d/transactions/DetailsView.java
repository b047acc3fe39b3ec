/*
 * ViewResult extension with a single extra callback that takes a Parcelable of details.
 */
package com.garvetor.dmarketwallet.g.d.transactions;

import android.os.Parcelable;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface DetailsView extends ViewResult
{

    void showDetails2(Parcelable details);
}
