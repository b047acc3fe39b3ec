/*
 * Base view model that holds a state stream and an event stream, which BaseFragment2 observes. It
 * also holds Rx subscriptions that are all disposed together in onCleared. Its empty hooks are
 * called by BaseFragment2: restoreState during onCreate, onViewReady after observing starts,
 * onViewResumed on each resume, and saveState when the fragment saves its state.
 */
package com.garvetor.dmarketwallet.base

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import com.garvetor.dmarketwallet.util.SingleEventLiveData
import com.garvetor.dmarketwallet.util.StateLiveData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModel<VS : ViewState, VE : ViewEvent> : ViewModel() {

    val viewState = StateLiveData<VS>()

    val viewEvents = SingleEventLiveData<VE>()

    protected val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
    }

    protected fun Disposable.disposeOnCleared() {
        disposables.add(this)
    }

    // Callers also use this form.
    @JvmName("addDisposeOnCleared")
    protected fun disposeOnCleared(disposable: Disposable) = disposable.disposeOnCleared()

    open fun onViewReady() {

    }

    open fun onViewResumed() {

    }

    open fun restoreState(savedState: Parcelable?) {

    }

    open fun saveState(): Parcelable? {
        return null
    }

}
