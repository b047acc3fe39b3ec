/*
 * Lets the user type a recovery phrase into one field per word, with a view model doing the
 * checking. newInstance stores the word count, step position and wallet name as arguments.
 * onAttach passes them to the view model, onCreateView builds the fields, and onViewCreated wires
 * each field's typing, focus and keyboard action back to the view model. The view model answers in
 * two ways: a whole state, redrawn by renderState, and one-off events in handleEvent. These events
 * fill fields, move focus, reveal an error or hand the chosen wallet type to the parent view
 * model.
 */
package com.garvetor.dmarketwallet.restorephrase

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.mnemonic.WordHintAdapter
import com.garvetor.dmarketwallet.ui.view.ActionBarView
import com.garvetor.dmarketwallet.ui.view.MnemonicWordEditView
import com.garvetor.dmarketwallet.ui.view.StepView
import com.garvetor.dmarketwallet.util.TextChangeWatcher
import com.garvetor.dmarketwallet.util.emptyString
import com.garvetor.dmarketwallet.util.hideKeyboard
import kotlin.reflect.KClass

/**
 * Entry of a recovery phrase, one field per word. Typing offers word hints from the word list;
 * next validates every word and, when all are known, hands the wallet type to the parent.
 */
class RestorePhraseFragment :
    BaseFragment2<RestorePhraseViewModel, RestorePhraseViewState, RestorePhraseEvent, ValidationView>() {

    override val viewModelClass: Class<RestorePhraseViewModel> = RestorePhraseViewModel::class.java

    override val parentViewModelClass: KClass<ValidationView> = ValidationView::class

    /**
     * Built in onCreateView, one per word of the phrase.
     */
    private lateinit var wordViews: Array<MnemonicWordEditView>

    private val hintAdapter = WordHintAdapter()

    /**
     * Read from the arguments on each access, and 12 when there are no arguments or no count.
     */
    private val wordsCount: Int
        get() = arguments?.getInt(ARG_WORDS_COUNT, DEFAULT_WORDS_COUNT) ?: DEFAULT_WORDS_COUNT

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // initialize runs on every attach; missing step arguments become 0, and a missing or null
        // wallet name becomes an empty string.
        viewModel.initialize(
            wordsCount,
            arguments?.getInt(ARG_STEP_NUMBER) ?: 0,
            arguments?.getInt(ARG_STEP_COUNT) ?: 0,
            arguments?.getString(ARG_WALLET_NAME) ?: String.emptyString()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_restore_phrase, container, false)
        val wordsLayout: LinearLayout = view.findViewById(R.id.wordsLayout)
        // A new set of fields is built for each new view, so wordViews matches the current layout;
        // labels are 1-based, and for 12 words index 0 shows "1." and only index 11 gets GO.
        wordViews = Array(wordsCount) { index ->
            MnemonicWordEditView(wordsLayout.context).also { wordView ->
                wordsLayout.addView(wordView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                wordView.setIndex("${index + 1}.")
                // The last word's keyboard action validates the phrase, the others move on.
                wordView.setImeOptions(if (index == wordsCount - 1) EditorInfo.IME_ACTION_GO else EditorInfo.IME_ACTION_NEXT)
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ActionBarView>(R.id.actionBarView).buttonView.setOnClickListener {
            // Without a parent view model the button does nothing.
            parentViewModel?.showEmpty()
        }

        view.findViewById<RecyclerView>(R.id.hintRecyclerView).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = hintAdapter
        }
        // A tapped hint only reaches the view model; field text changes in handleEvent, on
        // WordChanged.
        hintAdapter.addOnWordClickListener { index, wordHint -> viewModel.applyWordHint(index, wordHint) }

        // Each field reports under its own index: every text change, with null text sent as an
        // empty string, and gaining focus; losing focus is not reported.
        wordViews.forEachIndexed { index, wordView ->
            wordView.addTextWatcher(TextChangeWatcher.create { text, _, _, _ ->
                viewModel.setWord(index, text?.toString() ?: String.emptyString())
            })
            wordView.setFocusListener(View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) viewModel.focusWord(index)
            })
            // Only GO, which only the last field has, is consumed and starts validation; returning
            // false for NEXT leaves the action to the system, which moves focus on.
            wordView.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    viewModel.validateWords()
                    true
                } else {
                    false
                }
            }
        }

        // A tap outside the fields drops the focus and the hints.
        view.setOnClickListener { viewModel.clearFocus() }

        view.findViewById<AppCompatButton>(R.id.nextStepButton).setOnClickListener {
            viewModel.validateWords()
        }
    }

    override fun onDestroyView() {
        // Detaching lets the destroyed RecyclerView drop its link to hintAdapter, which this
        // fragment keeps across views.
        requireView().findViewById<RecyclerView>(R.id.hintRecyclerView).adapter = null
        super.onDestroyView()
        // The adapter outlives the view, and a listener is added on each onViewCreated.
        hintAdapter.clearListeners()
    }

    /**
     * Every state sets all the fields, the hint row, the next button and the step view.
     */
    override fun renderState(state: RestorePhraseViewState) {
        wordViews.forEachIndexed { index, wordView ->
            if (state.isInputEnabled) wordView.enableInput() else wordView.disableInput()
            // errorStates matches fields by position; with a shorter list, or any other error
            // state, a field gets no error text.
            wordView.setError(
                when (state.errorStates.getOrNull(index)) {
                    RestorePhraseViewState.WordErrorState.MANDATORY -> getString(R.string.restore_phrase_error_mandatory)
                    RestorePhraseViewState.WordErrorState.WRONG_WORD -> getString(R.string.restore_phrase_error_wrong_word)
                    else -> null
                }
            )
        }

        val hintRecyclerView = requireView().findViewById<RecyclerView>(R.id.hintRecyclerView)
        val hints = state.wordHintList
        // A non-null list shows the row even when empty; null hides it and drops the old hints.
        if (hints != null) {
            hintAdapter.setWordHints(hints)
            hintRecyclerView.visibility = View.VISIBLE
        } else {
            hintRecyclerView.visibility = View.GONE
            hintAdapter.clearWordHints()
        }

        // The button follows the fields' flag, so it can't start validation while input is
        // disabled.
        requireView().findViewById<AppCompatButton>(R.id.nextStepButton).isEnabled = state.isInputEnabled

        requireView().findViewById<StepView>(R.id.stepView).apply {
            setStep(state.stepNumber)
            setStepCount(state.stepCount)
        }
    }

    override fun handleEvent(event: RestorePhraseEvent) {
        when (event) {
            is WordsLoaded -> {
                // Words fill fields by position; getOrNull ignores surplus words and a focus index
                // outside the fields.
                event.words.forEachIndexed { index, word -> wordViews.getOrNull(index)?.setWord(word) }
                wordViews.getOrNull(event.focusedIndex)?.requestWordFocus()
            }
            is WordChanged -> {
                // After the last field, index + 1 has no field and focus stays put.
                wordViews.getOrNull(event.index)?.setWord(event.word)
                // The hint completes the word, so the next field takes over.
                wordViews.getOrNull(event.index + 1)?.requestWordFocus()
            }
            // The first refused word is scrolled into view; focusing it would clear its error.
            is ErrorState -> wordViews.getOrNull(event.code)?.let { it.requestRectangleOnScreen(Rect(0, 0, it.width, it.height)) }
            is WalletSelected -> {
                activity?.hideKeyboard()
                // The keyboard is hidden first, then the parent receives the selected wallet type.
                parentViewModel?.showResult(event.walletType)
            }
            is LoadingState, is IdleState -> activity?.hideKeyboard()
        }
    }

    override fun getSnackbarAnchor(): View? = view?.findViewById<ActionBarView>(R.id.actionBarView)

    companion object {
        private const val ARG_WORDS_COUNT = "words_count"
        private const val ARG_WALLET_NAME = "wallet_name"
        private const val ARG_STEP_NUMBER = "step_number"
        private const val ARG_STEP_COUNT = "step_count"

        private const val DEFAULT_WORDS_COUNT = 12

        /**
         * title is the name of the wallet type the phrase is restored as. A null words count
         * gives a 12-word phrase.
         */
        fun newInstance(wordsCount: Int?, title: String?, currentStep: Int, totalSteps: Int): Fragment =
            RestorePhraseFragment().apply {
                // The count is stored already defaulted; the title goes under the wallet name key
                // that onAttach reads.
                arguments = bundleOf(
                    ARG_WORDS_COUNT to (wordsCount ?: DEFAULT_WORDS_COUNT),
                    ARG_WALLET_NAME to title,
                    ARG_STEP_NUMBER to currentStep,
                    ARG_STEP_COUNT to totalSteps
                )
            }
    }
}
