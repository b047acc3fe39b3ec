package com.garvetor.dmarketwallet.util

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.o_2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Useful live data object for unbinding data after it's been sent into activity.
 * For example you don't want to get error message every time activity is being recreated.
 */
class SingleEventLiveData<T>: o_2<T>() {
    /**
     * Raised for each new value and cleared by the first delivery, so each value reaches an
     * observer at most once.
     */
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        e()
        super.observe(owner, Observer { o ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(o)
            }
        })
    }

    @MainThread
    override fun l(o: T) {
        // The flag must be set before dispatch, or the wrapped observer would skip this value.
        pending.set(true)
        super.l(o)
    }
}
