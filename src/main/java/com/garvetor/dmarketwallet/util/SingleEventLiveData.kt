package com.garvetor.dmarketwallet.util

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Useful live data object for unbinding data after it's been sent into activity.
 * For example you don't want to get error message every time activity is being recreated.
 */
class SingleEventLiveData<T>: MutableLiveData<T>() {
    /**
     * Raised for each new value and cleared by the first delivery, so each value reaches an
     * observer at most once.
     */
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        hasActiveObservers()
        super.observe(owner, Observer { o ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(o)
            }
        })
    }

    @MainThread
    override fun setValue(o: T?) {
        // The flag must be set before dispatch, or the wrapped observer would skip this value.
        pending.set(true)
        super.setValue(o)
    }

    // The names callers emit through: on the main thread at once, or posted to it.
    fun l(o: T) = setValue(o)
    fun onNext(o: T) = setValue(o)
    fun emit(o: T) = setValue(o)
    fun accept(o: T) = setValue(o)
    fun post(o: T) = postValue(o)
    fun postEvent(o: T) = postValue(o)
}
