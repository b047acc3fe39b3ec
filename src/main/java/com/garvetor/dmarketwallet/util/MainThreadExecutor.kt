/*
 * Runs each command later on the main thread by posting it to the main looper, in posting order.
 */
package com.garvetor.dmarketwallet.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class MainThreadExecutor : Executor {

    private val handler: Handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
