/*
 * Holds the state for confirming one word and decides what the fragment shows. restoreState takes
 * a saved State, or else builds the first state from ProfileStore.getStatus, whose first value is
 * a zero-based index and whose second is the expected word. Each edit clears the error and, for a
 * non-empty word, replaces the running hint request. checkWord either emits ViewIdRequestEvent on
 * an exact match or shows the error. onCleared writes the current index back to the store.
 */
package com.garvetor.dmarketwallet.confirmphrase

import android.os.Parcel
import android.os.Parcelable
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.util.disposeQuietly
import com.garvetor.dmarketwallet.wallet2.ProfileStore
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ConfirmPhraseViewModel(private val confirmPhraseInteractor: ProfileStore)
  : BaseViewModel<ConfirmPhraseViewState, ConfirmPhraseEvent>() {
  /**
   * At most one hint request stays live; every edit and check disposes the previous one so stale
   * results cannot replace newer ones.
   */
  private var hintSubscription: Disposable? = null

  private lateinit var confirmPhraseViewId: String
  private lateinit var wordToConfirm: String

  private var stepNumber = 0
  private var stepCount = 0

  private fun requestHintList(prefix: String) {
    hintSubscription.disposeQuietly()

    // Results apply only once a state exists, and an empty list becomes null to hide the row;
    // errors go to HintErrorHandler and leave the state unchanged.
    hintSubscription = confirmPhraseInteractor
        .fetchNames(prefix)
        .subscribe({ list ->
          viewState.value?.let {
            viewState.value = it.copy(hintList = if (list.isNotEmpty()) list else null)
          }
        }, HintErrorHandler(prefix))
  }

  override fun onCleared() {
    super.onCleared()

    // wordNumber is the store index plus 1, so it is turned back here: a wordNumber of 3 stores
    // step 2.
    viewState.value?.let { state ->
      confirmPhraseInteractor.setStep(state.wordNumber - 1)
    }

    hintSubscription.disposeQuietly()
  }

  override fun restoreState(savedState: Parcelable?) {
    (savedState as State?)?.let {
      wordToConfirm = it.wordToConfirm
      viewState.value = it.viewState
    }

    // A restored state wins; the store is read only when none exists. The step fields may still be
    // 0 here, and setConfirmPhraseInfo copies them in later.
    if (viewState.value == null) {
      confirmPhraseInteractor.getStatus().let {
        wordToConfirm = it.second
        viewState.value =
          ConfirmPhraseViewState(it.first + 1, false, null, false, stepNumber, stepCount)
      }
    }
  }

  /**
   * Returns null before any state exists, so nothing is saved then.
   */
  override fun saveState(): Parcelable? {
    return viewState.value?.let {
      State(wordToConfirm, it)
    }
  }

  /**
   * Must run before onBackClicked or checkWord, which read the lateinit view id.
   */
  fun setConfirmPhraseInfo(confirmPhraseViewId: String, stepNumber: Int, stepCount: Int) {
    this.confirmPhraseViewId = confirmPhraseViewId
    this.stepNumber = stepNumber
    this.stepCount = stepCount

    viewState.value?.let {
      viewState.value = it.copy(stepNumber = stepNumber, stepCount = stepCount)
    }
  }

  fun onBackClicked() {
    viewEvents.value = ViewIdEvent(confirmPhraseViewId)
  }

  fun showHint(index: Int, hint: String) {
    viewEvents.value = WordEvent(hint)
  }

  fun checkWord(word: String) {
    hintSubscription.disposeQuietly()

    // An exact, case-sensitive comparison with the expected word.
    if (wordToConfirm == word) {
      viewEvents.value = ViewIdRequestEvent(confirmPhraseViewId)
      return
    }

    viewState.value?.let {
      viewState.value = it.copy(isErrorShown = true, hintList = null)
    }
  }

  fun onWordChanged(word: String) {
    hintSubscription.disposeQuietly()

    viewState.value?.let {
      // An empty word hides the hints and disables the button; a non-empty word keeps the current
      // hints while new ones load.
      viewState.value = it.copy(isErrorShown = false, hintList = if (word.isNotEmpty()) it.hintList else null, isNextStepEnabled = word.isNotEmpty())
    }

    if (word.isNotEmpty()) {
      requestHintList(word)
    }
  }

  private class HintErrorHandler(private val prefix: String) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
  }

  /**
   * Pairs the expected word with the view state so both can be restored; writeToParcel and
   * createFromParcel use the same order, the string first and then the view state.
   */
  private class State(val wordToConfirm: String, val viewState: ConfirmPhraseViewState) : Parcelable {
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
      return this === other || other is State && wordToConfirm == other.wordToConfirm && viewState == other.viewState
    }

    override fun hashCode() = 31 * wordToConfirm.hashCode() + viewState.hashCode()

    override fun toString() = "State(wordToConfirm=$wordToConfirm, viewState=$viewState)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(wordToConfirm)
      viewState.writeToParcel(dest, 0)
    }

    class SavedStateCreator : Parcelable.Creator<State> {
      override fun createFromParcel(source: Parcel) = State(source.readString(), ConfirmPhraseViewState.CREATOR.createFromParcel(source))

      override fun newArray(size: Int) = arrayOfNulls<State?>(size)
    }

    companion object {
      @JvmField
      val CREATOR = SavedStateCreator()
    }
  }
}
