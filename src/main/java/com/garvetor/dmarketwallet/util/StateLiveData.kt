package com.garvetor.dmarketwallet.util

import androidx.lifecycle.MutableLiveData

/**
 * Holds a view's current state; unlike [SingleEventLiveData] the value stays and reaches every
 * observer. View models set it through these names as well as through value.
 */
class StateLiveData<T> : MutableLiveData<T>() {
    fun l(value: T) = setValue(value)
    fun onNext(value: T) = setValue(value)
    fun accept(value: T) = setValue(value)
}
