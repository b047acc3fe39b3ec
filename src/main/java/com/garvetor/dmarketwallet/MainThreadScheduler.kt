/*
 * Supplies RxAndroid's main-thread scheduler, ignoring the default it is handed and building one
 * on the main looper that posts asynchronous messages.
 */
package com.garvetor.dmarketwallet

import android.os.Looper

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

import java.util.concurrent.Callable

object MainThreadScheduler : Function<Callable<Scheduler>, Scheduler> {

    override fun apply(mainScheduler: Callable<Scheduler>): Scheduler {
        return AndroidSchedulers.from(Looper.getMainLooper(), true)
    }
}
