/*
 * Holds the state of the phrase screen, starting with the spinner and the screenshot warning
 * shown, and replaces the word list on each emission from the interactor. Clicks become
 * PhraseEvents or state copies, and both close and back call retry on the interactor.
 */
package com.garvetor.dmarketwallet.phrase

import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.wallet2.Retryable
import io.reactivex.functions.Consumer

class PhraseViewModel(private val phraseInteractor: Retryable): BaseViewModel<PhraseViewState, PhraseEvent>() {

    init {
        // The arguments in order: warning shown, loading shown, no words, next step disabled, step
        // 0 of 0.
        viewState.setValue(PhraseViewState(true, true, null, false, 0, 0))

        // Each emission hides loading, stores the words and enables the next step. An error goes
        // to ErrorIgnoringConsumer, so the state stays as it was, and the subscription is kept in
        // disposables.
        disposables.add(phraseInteractor.observeItems()
                .subscribe({ wordList ->
                    viewState.value
                            ?.let { state ->
                                viewState.setValue(state.copy(
                                            isLoadingVisible = false,
                                            wordList = wordList,
                                            isNextStepEnabled = true
                                        )
                                )
                            }
                }, ErrorIgnoringConsumer))
    }

    /**
     * Only the step fields change, and nothing happens while the state is null.
     */
    fun setStepInfo(stepNumber: Int, stepCount: Int) {
        viewState.value
            ?.let { state -> viewState.setValue(
                state.copy(
                    stepNumber = stepNumber,
                    stepCount = stepCount
                )
            ) }
    }

    /**
     * retry is called before the event is sent.
     */
    fun onCloseClick() {
        phraseInteractor.retry()
        viewEvents.l(SettingsFirstState.INSTANCE)
    }

    fun onNextStepClick() {
        viewEvents.l(SettingsSecondState.INSTANCE)
    }

    /**
     * Hides only the screenshot warning and keeps the other fields.
     */
    fun resetState() {
        viewState.value
            ?.let { state -> viewState.setValue(
                state.copy(
                    isScreenshotWarningVisible = false
                )
            ) }
    }

    fun clearPhrase() {
        phraseInteractor.retry()
    }

    private object ErrorIgnoringConsumer: Consumer<Throwable> {
        override fun accept(throwable: Throwable) {}
    }
}
