/*
 * Holds the input for restoring a wallet from a phrase of words. The view pushes each word through
 * setWord, moves focus with focusWord and clearFocus, and calls validateWords when it is done. The
 * words live in a plain array sized by initialize, which must run before any call that reads it.
 * Errors, hints, input enablement and step numbers travel in the published view state, and one-off
 * outcomes go out as view events. Hints and validation run as Rx subscriptions held in two
 * disposables; any edit or focus change cancels both, and so does onCleared.
 */
package com.garvetor.dmarketwallet.restorephrase

import android.os.Parcel
import android.os.Parcelable
import com.garvetor.dmarketwallet.wallet.WalletType
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.util.AppInfo
import com.garvetor.dmarketwallet.util.disposeQuietly
import com.garvetor.dmarketwallet.util.emptyString
import com.garvetor.dmarketwallet.wallet2.AddressSource
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class RestorePhraseViewModel constructor(private val restorePhraseInteractor: AddressSource) :
    BaseViewModel<RestorePhraseViewState, RestorePhraseEvent>() {

    /**
     * Parsed from the name given to initialize and handed on in WalletSelected once every word
     * validates.
     */
    private lateinit var walletType: WalletType
    /**
     * Index of the field that hint taps write into; after clearFocus it is -1, and applyWordHint
     * then does nothing.
     */
    private var focusedIndex: Int = 0
    /**
     * One entry per field, empty until typed; its size comes from initialize and bounds every
     * index passed to setWord and focusWord.
     */
    private lateinit var words: Array<String>

    private var validationDisposable: Disposable? = null
    private var hintDisposable: Disposable? = null

    /**
     * Starts with twelve error slots and zero counts so that a state exists before initialize;
     * initialize then replaces the slots with one per word.
     */
    init {
        viewState.value = RestorePhraseViewState(
            true, Array(12) { RestorePhraseViewState.WordErrorState.NONE },
            null, 0, 0, 0
        )
    }

    private fun cancelJobs() {
        disposeValidation()
        disposeHints()
    }

    private fun disposeValidation() {
        validationDisposable.disposeQuietly()
    }

    private fun disposeHints() {
        hintDisposable.disposeQuietly()
    }

    override fun onCleared() {
        super.onCleared()
        cancelJobs()
    }

    private fun clearWord(index: Int) {
        // Resets only this field's error, in place on the current array, so a corrected word stops
        // showing its old error while the other fields keep theirs.
        viewState.value?.let { state ->
            if (state.errorStates[index] != RestorePhraseViewState.WordErrorState.NONE) {
                state.errorStates[index] = RestorePhraseViewState.WordErrorState.NONE
                viewState.value = state
            }
        }

        // Cancelling both jobs drops any validation run in progress when a field is edited, and
        // stops an older hint request from overwriting the hints for the new text.
        cancelJobs()
        loadWordHints(index)
    }

    private fun loadWordHints(index: Int) {
        // An empty field asks for no hints and clears the list instead.
        if (words[index].isNotEmpty()) {
            // An empty result becomes null, so the view has a single value meaning no hints;
            // failures are dropped and leave the current list shown.
            hintDisposable = restorePhraseInteractor.observeAddresses(words[index])
                .subscribe({ wordHintList ->
                    viewState.value?.let { state ->
                        viewState.value =
                            state.copy(wordHintList = if (wordHintList.isEmpty()) null else wordHintList)
                    }
                }, {
                    // Ignore errors
                })
        } else {
            viewState.value?.let { state -> viewState.value = state.copy(wordHintList = null) }
        }
    }

    override fun onViewReady() {
        // Replays the words to a new view only when at least one was typed, so a fresh screen does
        // not get an all-empty load.
        if (words.any { it.isNotEmpty() }) {
            viewEvents.value = WordsLoaded(words, focusedIndex)
        }
    }

    /**
     * A null state, as on a first start, sends nothing.
     */
    override fun restoreState(savedState: Parcelable?) {
        if (savedState != null) {
            val state = savedState as SavedState
            viewEvents.value = WordsLoaded(state.words, state.focusedIndex)
        }
    }

    /**
     * Reads words, so initialize must have run first.
     */
    override fun saveState(): Parcelable = SavedState(words, focusedIndex)

    fun initialize(wordsCount: Int, stepNumber: Int, stepCount: Int, walletName: String) {
        words = Array(wordsCount) { String.emptyString() }

        viewState.value?.let { state ->
            viewState.value = state.copy(
                errorStates = Array(wordsCount) { RestorePhraseViewState.WordErrorState.NONE },
                wordsCount = wordsCount,
                stepNumber = stepNumber,
                stepCount = stepCount
            )
        }

        // WalletType.valueOf throws on a name with no matching constant. GARVETOR is the value
        // handed to runOrDefault for that case.
        walletType = AppInfo.runOrDefault(WalletType.GARVETOR) { WalletType.valueOf(walletName) }
    }

    fun showLoading() {
        viewEvents.value = LoadingState.INSTANCE
    }

    /**
     * Emits the same LoadingState as showLoading, so the view cannot tell the two apart.
     */
    fun showValidating() {
        viewEvents.value = LoadingState.INSTANCE
    }

    fun clearFocus() {
        // -1 marks no focused field, which applyWordHint checks before writing.
        focusedIndex = -1
        disposeHints()
        viewState.value?.let { state -> viewState.value = state.copy(wordHintList = null) }
        viewEvents.value = IdleState.INSTANCE
    }

    fun focusWord(index: Int) {
        focusedIndex = index
        clearWord(index)
    }

    fun validateWords() {
        // Input stays disabled until the validation subscription ends, in either its success
        // branch or its error branch.
        viewState.value?.let { state -> viewState.value = state.copy(isInputEnabled = false) }

        viewEvents.value = LoadingState.INSTANCE

        // concatMap keeps the results in the order of the words, so each state lands on its field.
        validationDisposable = Observable.fromIterable(words.toList())
            .concatMap { word ->
                if (word.isEmpty())
                    // Empty fields are marked MANDATORY without asking the source.
                    return@concatMap Observable.just(RestorePhraseViewState.WordErrorState.MANDATORY)

                // True from observeValidity means the word is accepted.
                restorePhraseInteractor.observeValidity(word).map {
                    if (it) RestorePhraseViewState.WordErrorState.NONE
                    else RestorePhraseViewState.WordErrorState.WRONG_WORD
                }
                    .toObservable()
            }.toList().subscribe({ errorStateList ->
                if (errorStateList.any { errorState ->
                        errorState != RestorePhraseViewState.WordErrorState.NONE
                    }) {
                    viewState.value?.let { state ->
                        viewState.value =
                            state.copy(isInputEnabled = true, errorStates = errorStateList.toTypedArray())
                    }
                    // Points the view at the first bad field. For the words a, empty and b, with b
                    // rejected, the list is NONE, MANDATORY, WRONG_WORD and the index is 1.
                    viewEvents.value = ErrorState(errorStateList.indexOfFirst { errorState ->
                        errorState != RestorePhraseViewState.WordErrorState.NONE
                    })
                } else {
                    // Saves the words only when every field came back NONE, then hands on the
                    // wallet type.
                    restorePhraseInteractor.saveAddresses(words.toList())
                    viewState.value?.let { state -> viewState.value = state.copy(isInputEnabled = true) }
                    viewEvents.value = WalletSelected(walletType)
                }
            }, {
                // A failing check re-enables input but leaves the error states unchanged and emits
                // no event.
                viewState.value?.let { state -> viewState.value = state.copy(isInputEnabled = true) }
            })
    }

    fun setWord(index: Int, word: String) {
        // The text is stored first so that clearWord loads hints for the new value.
        words[index] = word

        clearWord(index)
    }

    fun applyWordHint(index: Int, wordHint: String) {
        if (focusedIndex >= 0) {
            // Writes into the focused field rather than the one named by index, and sends
            // WordChanged so the view shows the hint text.
            words[focusedIndex] = wordHint
            viewEvents.value = WordChanged(focusedIndex, wordHint)
        }
    }

    /**
     * Parcelable holder for the words and the focus, compared by array content rather than by
     * reference.
     */
    private class SavedState constructor(val words: Array<String>, val focusedIndex: Int) : Parcelable {

        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is SavedState) return false

            if (!words.contentEquals(other.words)) return false

            return focusedIndex == other.focusedIndex
        }

        override fun hashCode(): Int {
            var result = words.contentHashCode()

            result = 31 * result + focusedIndex

            return result
        }

        override fun toString(): String {
            return "State(words=${words.contentToString()}, focusedIndex=$focusedIndex)"
        }

        /**
         * The write order, strings then the int, must match the read order in createFromParcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeStringArray(words)
            parcel.writeInt(focusedIndex)
        }

        companion object CREATOR : Parcelable.Creator<SavedState> {

            override fun createFromParcel(parcel: Parcel) = SavedState(
                parcel.createStringArray(), parcel.readInt()
            )

            override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
        }
    }
}
