/*
 * Shows a twelve-word mnemonic phrase as one step of a multi-step flow, drawing PhraseViewState
 * from PhraseViewModel and passing clicks on to it. Arguments built by newInstance set the title,
 * whether the next-step button is shown, and the step numbers, which onAttach hands to the view
 * model. The twelve word rows are built in onCreateView and must exist before renderState runs,
 * since renderState fills them. Events from the view model become calls on the parent SettingsView
 * view model, and a back press clears the phrase before the base class handles it.
 */
package com.garvetor.dmarketwallet.phrase

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.ui.view.ActionBarView
import com.garvetor.dmarketwallet.ui.view.MnemonicWordView
import com.garvetor.dmarketwallet.ui.view.StepView
import kotlin.reflect.KClass

class PhraseFragment : BaseFragment2<PhraseViewModel, PhraseViewState, PhraseEvent, SettingsView>() {

    override val parentViewModelClass: KClass<SettingsView>
        get() = SettingsView::class

    override val viewModelClass: Class<PhraseViewModel>
        get() = PhraseViewModel::class.java

    /**
     * Set in onCreateView by addMnemonicWordViews, so reading it before the view is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mnemonicWordViews: Array<MnemonicWordView>

    /** True while the spinner layout is fading out and still VISIBLE. */
    private var isSpinnerFadingOut = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching it to container; the fragment framework adds the
        // returned view itself.
        val view = inflater.inflate(R.layout.fragment_phrase, container, false)

        val mnemonicLayout: ViewGroup = view.findViewById(R.id.mnemonicLayout)
        // The word rows are built here, together with the view, so setMnemonicWords has all twelve
        // views to fill.
        addMnemonicWordViews(mnemonicLayout)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title comes from the arguments; with no arguments or no title the text is set to
        // null.
        requireView().findViewById<ActionBarView>(ViewIds.actionBarId).titleView.text =
            arguments?.getString(ARG_ACTION_BAR_TITLE)

        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
            requireView().findViewById<AppCompatTextView>(ViewIds.information),
            ResourcesCompat.getDrawable(resources, R.drawable.information, null), null, null, null
        )

        // A missing flag, or missing arguments altogether, counts as visible, matching the default
        // in newInstance.
        val nextStepButton = requireView().findViewById<AppCompatButton>(ViewIds.nextStepButton)
        nextStepButton.visibility =
            if (
                arguments?.getBoolean(ARG_IS_NEXT_STEP_BUTTON_VISIBLE, true) ?: true
            ) View.VISIBLE else View.GONE

        requireView().findViewById<ActionBarView>(ViewIds.actionBarId).buttonView.setOnClickListener {
            viewModel.onCloseClick()
        }
        requireView().findViewById<AppCompatImageView>(ViewIds.closeWarning).setOnClickListener {
            viewModel.resetState()
        }
        nextStepButton.setOnClickListener {
            viewModel.onNextStepClick()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Step number and count fall back to 0 when they are not given, the same as the defaults
        // in newInstance.
        viewModel.setStepInfo(
            arguments?.getInt(ARG_STEP_NUMBER) ?: 0,
            arguments?.getInt(ARG_STEP_COUNT) ?: 0
        )
    }

    /**
     * The base result is returned unchanged, so clearing the phrase does not affect whether the
     * back press is consumed.
     */
    override fun handleBackPress(): Boolean {
        viewModel.clearPhrase()
        return super.handleBackPress()
    }

    /**
     * Snackbars are anchored to the action bar.
     */
    override fun getSnackbarAnchor(): View {
        return requireView().findViewById<ActionBarView>(ViewIds.actionBarId)
    }

    override fun handleEvent(event: PhraseEvent) {
        // If parentViewModel is null the event is dropped, and any other PhraseEvent subclass is
        // ignored.
        when (event) {
            is SettingsFirstState -> parentViewModel?.hidePrivacy()
            is SettingsSecondState -> parentViewModel?.showPrivacy()
        }
    }

    override fun renderState(state: PhraseViewState) {
        val warningView = requireView().findViewById<LinearLayout>(ViewIds.screenshotWarningLayout)
        warningView.visibility = if (state.isScreenshotWarningVisible) View.VISIBLE else View.GONE

        // The spinner is touched only when the wanted state differs from the shown one, and a
        // layout that is VISIBLE but fading out counts as hidden. Example: during a fade-out,
        // isLoadingVisible false matches, so nothing restarts; true differs, so the fade-out is
        // cancelled and a fade-in starts.
        if (state.isLoadingVisible != (requireView().findViewById<FrameLayout>(ViewIds.spinnerLayout).visibility == View.VISIBLE && !isSpinnerFadingOut)) {
            requireView().findViewById<FrameLayout>(ViewIds.spinnerLayout).apply {
                if (state.isLoadingVisible) {
                    // A fade-out still running is stopped so its end action does not hide the layout.
                    animate().cancel()
                    isSpinnerFadingOut = false
                    // When the fragment is not resumed, the change is applied at once without animation.
                    if (!isResumed) {
                        alpha = 1f
                        visibility = View.VISIBLE
                    } else {
                        // Starting from alpha 0 makes the 250 ms animation a fade-in from fully
                        // transparent.
                        alpha = 0f
                        visibility = View.VISIBLE

                        animate()
                            .alpha(1f)
                            .setDuration(250)
                    }
                } else {
                    if (!isResumed) {
                        visibility = View.GONE
                    } else {
                        // During the fade-out the layout stays VISIBLE, so the check above treats it
                        // as hidden through isSpinnerFadingOut until the end action runs.
                        alpha = 1f
                        visibility = View.VISIBLE
                        isSpinnerFadingOut = true

                        animate()
                            .alpha(0f)
                            .setDuration(250)
                            .withEndAction {
                                isSpinnerFadingOut = false
                                // isResumed is checked again because the animation ends later. Alpha is
                                // restored to 1, so a later show without animation is opaque.
                                if (isResumed) {
                                    visibility = View.GONE
                                    alpha = 1f
                                }
                            }
                    }
                }
            }
        }

        // The words are set again on every render, even when only other fields changed.
        setMnemonicWords(state.wordList)

        val stepView = requireView().findViewById<StepView>(ViewIds.stepView)
        // Both values come from setStepInfo, which gets them from the arguments in onAttach.
        stepView.setStep(state.stepNumber)
        stepView.setStepCount(state.stepCount)
    }

    /**
     * Builds twelve rows in the given layout, each full width and as tall as the phrase word
     * dimension, and keeps them in display order for setMnemonicWords.
     */
    private fun addMnemonicWordViews(view: ViewGroup) {
        val addMarginSize =
            resources.getDimensionPixelSize(R.dimen.phrase_mnemonic_word_view_height)
        mnemonicWordViews = Array(12) {
            MnemonicWordView(view.context).also { mnemonicWordView ->
                view.addView(
                    mnemonicWordView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    addMarginSize
                )
                // it is the zero-based array index, so the rows are labelled 1. to 12.
                mnemonicWordView.setIndex("${it + 1}.")
            }
        }
    }

    /**
     * Fills the rows by position, and rows past the end of the list, or all rows when the list is
     * null, get null. Example: eight words fill rows 1 to 8 and clear rows 9 to 12, while a
     * thirteenth word would have no row.
     */
    private fun setMnemonicWords(words: List<String>?) {
        mnemonicWordViews.forEachIndexed { index, view ->
            view.setWord(
                if (words != null && index < words.size) {
                    words[index]
                } else {
                    null
                }
            )
        }
    }

    companion object {
        private const val ARG_ACTION_BAR_TITLE = "action_bar_title"
        private const val ARG_ACTION_BAR_END_TEXT = "action_bar_end_text"
        private const val ARG_IS_NEXT_STEP_BUTTON_VISIBLE = "is_next_step_button_visible"
        private const val ARG_STEP_NUMBER = "step_number"
        private const val ARG_STEP_COUNT = "step_count"

        /**
         * Omitted parameters take the defaults shown; the title, the button flag and the step
         * values are read back in onViewCreated and onAttach.
         */
        fun newInstance(
            actionBarTitle: String? = null,
            actionBarEndText: String? = null,
            isNextStepButtonVisible: Boolean = true,
            stepNumber: Int = 0,
            stepCount: Int = 0
        ): Fragment {
            return PhraseFragment().apply {
                setArguments(
                    bundleOf(
                        ARG_ACTION_BAR_TITLE to actionBarTitle,
                        ARG_ACTION_BAR_END_TEXT to actionBarEndText,
                        ARG_IS_NEXT_STEP_BUTTON_VISIBLE to isNextStepButtonVisible,
                        ARG_STEP_NUMBER to stepNumber,
                        ARG_STEP_COUNT to stepCount
                    )
                )
            }
        }
    }
}
