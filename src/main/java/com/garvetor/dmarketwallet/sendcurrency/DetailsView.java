/*
 * Send-currency details view contract: render a Parcelable details object, or show an error.
 */
package com.garvetor.dmarketwallet.sendcurrency;

import android.os.Parcelable;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface DetailsView extends ViewResult {
    void showDetails(Parcelable details);

    void showError();
}
