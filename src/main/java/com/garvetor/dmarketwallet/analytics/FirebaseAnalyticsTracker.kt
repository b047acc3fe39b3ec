/*
 * Sends screen views and events to Firebase Analytics. Only the stored name string is passed, with
 * a null parameter bundle or null screen-class override.
 */
package com.garvetor.dmarketwallet.analytics

import android.app.Activity
import android.content.Context

import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsTracker(context: Context) : ActivityHandler {
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    override fun openScreen(activity: Activity, screen: AnalyticsScreen) {
        firebaseAnalytics.setCurrentScreen(activity, screen.screenName, null)
    }

    override fun dispatch(event: AnalyticsEvent) {
        firebaseAnalytics.logEvent(event.eventName, null)
    }
}
