/*
 * Publishes network connectivity as a stream of booleans. On construction it registers itself for
 * connectivity-change broadcasts, and each broadcast pushes the current state into a
 * BehaviorProcessor, which isLocked returns. A new subscriber first receives the latest value, and
 * nothing is emitted until a broadcast arrives. The value is true when the device is connected.
 */
package com.garvetor.dmarketwallet.lock

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

class ConnectivityReceiver(private val context: Context) : BroadcastReceiver(), LockState {

    private val stateSubject: BehaviorProcessor<Boolean> = BehaviorProcessor.create()
    private val filter = IntentFilter()

    init {
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(this, filter)
    }

    override fun isLocked(): Flowable<Boolean> {
        return stateSubject
    }

    override fun onReceive(context: Context, intent: Intent) {
        stateSubject.onNext(isConnected())
    }

    private fun isConnected(): Boolean {
        val systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE)
        // If the service is not a ConnectivityManager, the cast yields null and the result is
        // false.
        val connectivityManager = systemService as? ConnectivityManager

        val activeNetworkInfo = connectivityManager?.activeNetworkInfo
        // A network that is still connecting counts as connected.
        return activeNetworkInfo != null &&
                activeNetworkInfo.isConnectedOrConnecting
    }
}
