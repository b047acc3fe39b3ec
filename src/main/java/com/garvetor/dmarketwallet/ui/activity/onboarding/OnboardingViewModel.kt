/*
 * Tracks the current page and turns page changes and button taps into one-shot view events. Index
 * 2 counts as the last page. Skip and Enter both refresh the interactor before emitting
 * OnboardingInitial.
 */
package com.garvetor.dmarketwallet.ui.activity.onboarding

import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.base.ViewState
import com.garvetor.dmarketwallet.wallet2.Refreshable

class OnboardingViewModel(private val interactor: Refreshable) : BaseViewModel<ViewState, OnboardingEvent>() {

    private var pageIndex = 0

    fun onPageChanged(pageNumber: Int) {
        pageIndex = pageNumber
        viewEvents.value = if (pageIndex == 2) {
            OnboardingComplete.INSTANCE
        } else {
            OnboardingSkipped.INSTANCE
        }
    }


    fun onNext() {
        if (pageIndex < 2) {
            // The pre-increment both advances and emits the new index: from 0 it emits 1; at 2
            // nothing is emitted.
            viewEvents.value = OnboardingProgress(++pageIndex)
        }
    }

    fun onSkip() {
        interactor.refresh()
        viewEvents.value = OnboardingInitial.INSTANCE
    }

    fun onEnter() {
        interactor.refresh()
        viewEvents.value = OnboardingInitial.INSTANCE
    }
}
