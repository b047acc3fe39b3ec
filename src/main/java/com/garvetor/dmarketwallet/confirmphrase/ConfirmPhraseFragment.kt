/*
 * Shows one step where the user types a word that the view model compares against an expected
 * word, with tappable suggestions in a horizontal list. onAttach passes the arguments packed by
 * newInstance to the view model. onViewCreated forwards each edit, hint tap, back tap and confirm
 * action to the view model. renderState redraws everything from a ConfirmPhraseViewState, and
 * handleEvent either fills the field or hands the view id to the parent BalanceView model.
 */
package com.garvetor.dmarketwallet.confirmphrase

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.callback.showErrorText
import com.garvetor.dmarketwallet.mnemonic.WordHintAdapter
import com.garvetor.dmarketwallet.util.TextChangeWatcher
import com.garvetor.dmarketwallet.util.emptyString
import com.garvetor.dmarketwallet.util.hideKeyboard
import com.garvetor.dmarketwallet.util.showKeyboard
import kotlinx.android.synthetic.main.fragment_confirm_phrase.*

class ConfirmPhraseFragment : BaseFragment2<ConfirmPhraseViewModel, ConfirmPhraseViewState, ConfirmPhraseEvent, BalanceView>() {
    override val viewModelClass = ConfirmPhraseViewModel::class.java

    override val parentViewModelClass = BalanceView::class

    private lateinit var labelBaseText: String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showErrorText(resources, errorTextView)

        // Read once per view; renderState appends the word number to it, so this must be set
        // before the first render or the lateinit access throws.
        labelBaseText = getString(R.string.confirm_phrase_label)

        hintRecyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        hintRecyclerView.adapter = hintAdapter

        actionBarView.buttonView.setOnClickListener { viewModel.onBackClicked() }

        wordEditText.addTextChangedListener(TextChangeWatcher.create { s, _, _, _ ->
            viewModel.onWordChanged(s.toString())
        })
        // The keyboard's Go action hides the keyboard and checks only while the button is enabled,
        // which the view model ties to a non-empty word; returning true consumes Go, and other
        // actions fall through with false.
        wordEditText.setOnEditorActionListener { _, actionId, _ ->
            when(actionId) {
                EditorInfo.IME_ACTION_GO -> {
                    activity?.hideKeyboard()

                    if (nextStepButton.isEnabled) {
                        viewModel.checkWord(wordEditText.text.toString())
                    }
                    true
                }
                else -> false
            }
        }
        // Focus and keyboard are deferred until the view is laid out; the safe calls cover the
        // view being destroyed before the posted block runs.
        wordEditText?.post {
            wordEditText?.requestFocus()
            activity?.showKeyboard()
        }

        // A tap makes the view model send a WordEvent, handleEvent puts that word in the field,
        // and the text watcher then reports it through onWordChanged, which starts a new hint
        // request.
        hintAdapter.addOnWordClickListener { i: Int, s: String ->
            viewModel.showHint(i, s)
        }

        nextStepButton.setOnClickListener {
            viewModel.checkWord(wordEditText.text.toString())
        }
    }

    // The keyboard is hidden for every event, before the branch.
    override fun handleEvent(event: ConfirmPhraseEvent) {
        activity?.hideKeyboard()

        // WordEvent fills the field; ViewIdEvent comes from the back button and ViewIdRequestEvent
        // from a matching word, and both do nothing if there is no parent model.
        when(event) {
            is WordEvent ->
                wordEditText.setText(event.word)

            is ViewIdEvent -> parentViewModel?.showHint(event.viewId)

            is ViewIdRequestEvent -> parentViewModel?.showMessage(event.viewId)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun renderState(state: ConfirmPhraseViewState) {
        // For example, with wordNumber 3 the label reads as the base text followed by 3.
        wordTextView.text = labelBaseText + state.wordNumber

        wordEditText.setErrorState(state.isErrorShown)
        errorTextView.visibility =
            (if (state.isErrorShown) View.VISIBLE else View.GONE)

        // The view model turns an empty hint result into null, so a null list hides the row,
        // empties the adapter and scrolls back to the start for the next list.
        state.hintList?.let {
            hintAdapter.setWordHints(it)
            hintRecyclerView.visibility = View.VISIBLE
        } ?: kotlin.run {
            hintRecyclerView.visibility = View.GONE
            hintAdapter.clearWordHints()
            hintRecyclerView.scrollToPosition(0)
        }

        nextStepButton.isEnabled = state.isNextStepEnabled

        with(stepView) {
            setStep(state.stepNumber)
            setStepCount(state.stepCount)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Missing arguments fall back to an empty id and zero step values.
        viewModel.setConfirmPhraseInfo(
            arguments?.getString(ARGS_CONFIRM_PHRASE_VIEW_ID) ?: String.emptyString(),
            arguments?.getInt(ARGS_STEP_NUMBER) ?: 0,
            arguments?.getInt(ARGS_STEP_COUNT) ?: 0
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_confirm_phrase, container, false)
    }

    // The adapter is detached before the view goes away. hintAdapter outlives the view, and
    // onViewCreated adds a new word listener each time, so clearListeners is called here to drop
    // them.
    override fun onDestroyView() {
        hintRecyclerView.adapter = null
        super.onDestroyView()

        hintAdapter.clearListeners()
    }

    override fun getSnackbarAnchor() = actionBarView

    // One adapter per fragment instance, kept across view recreation.
    private val hintAdapter = WordHintAdapter()

    companion object {
        private const val ARGS_CONFIRM_PHRASE_VIEW_ID = "confirm_phrase_view_id"
        private const val ARGS_STEP_NUMBER = "step_number"
        private const val ARGS_STEP_COUNT = "step_count"

        // Packs the three values that onAttach reads back under the same keys.
        fun newInstance(confirmPhraseViewId: String, stepNumber: Int, stepCount: Int): Fragment = ConfirmPhraseFragment().apply {
            arguments = bundleOf(
                ARGS_CONFIRM_PHRASE_VIEW_ID to confirmPhraseViewId,
                ARGS_STEP_NUMBER to stepNumber,
                ARGS_STEP_COUNT to stepCount
            )
        }
    }
}
