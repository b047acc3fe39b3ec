package com.garvetor.dmarketwallet.phrase

import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.wallet2.Retryable
import f.b.a0.f_2

class PhraseViewModel(private val phraseInteractor: Retryable): BaseViewModel<PhraseViewState, PhraseEvent>() {

    init {
        // The screen starts with the warning and spinner shown, no words, next step disabled, and
        // step 0 of 0.
        viewState.l(PhraseViewState(true, true, null, false, 0, 0))

        disposables.b(phraseInteractor.observeItems()
                .F({ wordList ->
                    (viewState.d() as PhraseViewState?)
                            ?.let { state ->
                                viewState.l(state.copy(
                                            isLoadingVisible = false,
                                            wordList = wordList,
                                            isNextStepEnabled = true
                                        )
                                )
                            }
                }, ErrorIgnoringConsumer))
    }

    fun setStepInfo(stepNumber: Int, stepCount: Int) {
        (viewState.d() as PhraseViewState?)
            ?.let { state -> viewState.l(
                state.copy(
                    stepNumber = stepNumber,
                    stepCount = stepCount
                )
            ) }
    }

    fun onCloseClick() {
        // retry() also runs on back press through clearPhrase.
        phraseInteractor.retry()
        viewEvents.l(SettingsFirstState)
    }

    fun onNextStepClick() {
        viewEvents.l(SettingsSecondState)
    }

    fun resetState() {
        (viewState.d() as PhraseViewState?)
            ?.let { state -> viewState.l(
                state.copy(
                    isScreenshotWarningVisible = false
                )
            ) }
    }

    fun clearPhrase() {
        phraseInteractor.retry()
    }

    private object ErrorIgnoringConsumer: f_2<Throwable> {
        override fun h(throwable: Throwable) {}
    }
}
