package com.garvetor.dmarketwallet

import f.b.a0.f_2

/**
 * Every Throwable passed here is dropped without logging, so those failures leave no trace.
 */
object ThrowableIgnorer : f_2<Throwable> {

    // Undelivered Rx errors are swallowed
    override fun h(t: Throwable) {
    }
}
