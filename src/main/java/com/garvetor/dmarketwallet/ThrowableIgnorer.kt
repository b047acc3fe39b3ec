package com.garvetor.dmarketwallet

import io.reactivex.functions.Consumer

/**
 * Every Throwable passed here is dropped without logging, so those failures leave no trace.
 */
object ThrowableIgnorer : Consumer<Throwable> {

    // Undelivered Rx errors are swallowed
    override fun accept(t: Throwable) {
    }
}
