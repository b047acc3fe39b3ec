/*
 * Maps the fragment's primary and secondary button presses onto the LoginFirstState and
 * LoginSecondState singletons, handing each to viewEvents.
 */
package com.garvetor.dmarketwallet.phraseintroduction

import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.base.ViewState

class PhraseIntroductionViewModel : BaseViewModel<ViewState, PhraseIntroductionEvent>() {

    fun onPrimaryAction() {
        viewEvents.l(LoginFirstState.INSTANCE)
    }

    fun onSecondaryAction() {
        viewEvents.l(LoginSecondState.INSTANCE)
    }
}
