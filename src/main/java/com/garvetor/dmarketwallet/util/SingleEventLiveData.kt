package com.garvetor.dmarketwallet.util

import android.os.Looper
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

    // The names callers emit through. post and postEvent also work off the main thread; on it they
    // set at once, since two posted values in a row would reach observers as the last one only.
    fun l(o: T) = setValue(o)
    fun onNext(o: T) = setValue(o)
    fun emit(o: T) = setValue(o)
    fun accept(o: T) = setValue(o)
    fun post(o: T) = if (Looper.myLooper() == Looper.getMainLooper()) setValue(o) else postValue(o)
    fun postEvent(o: T) = post(o)
}
