/*
 * Notifications view contract: show loading, render a single Parcelable notification, or show that
 * none exist.
 */
package com.garvetor.dmarketwallet.send.items.view;

import android.os.Parcelable;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface NotificationsView extends ViewResult {
    void showLoading();

    void showNotification(Parcelable notification);

    void showNoNotifications();
}
