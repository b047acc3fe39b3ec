/*
 * Contract for reporting which screen an Activity has opened and for dispatching analytics events.
 */
package com.garvetor.dmarketwallet.analytics;

import android.app.Activity;

public interface ActivityHandler {

    void openScreen(Activity activity, AnalyticsScreen screen);

    void dispatch(AnalyticsEvent event);
}
