/*
 * Shows the password-setup step of a multi-step flow. The fragment passes each edit of the
 * password field to SetupPasswordViewModel. It draws each SetupPasswordViewState it gets back as
 * error, strength-level and requirement-tick visibility. It routes the close and submit events to
 * the parent SettingsRouter. Arguments from newInstance are read in onAttach to set up the view
 * model, strength names and colours are loaded in onCreate, and listeners are wired in
 * onViewCreated. Views are looked up by id on each use, so the helpers here work only while the
 * fragment has a view.
 */
package com.garvetor.dmarketwallet.setuppassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.callback.showErrorText
import com.garvetor.dmarketwallet.ui.view.ActionBarView
import com.garvetor.dmarketwallet.ui.view.ErrorStateEditText
import com.garvetor.dmarketwallet.ui.view.LeveledProgressView
import com.garvetor.dmarketwallet.ui.view.StepView
import com.garvetor.dmarketwallet.util.TextChangeWatcher
import com.garvetor.dmarketwallet.util.emptyString
import com.garvetor.dmarketwallet.util.getColorArray
import com.garvetor.dmarketwallet.util.hideKeyboard
import com.garvetor.dmarketwallet.util.showKeyboard
import kotlin.reflect.KClass

class SetupPasswordFragment :
    BaseFragment2<SetupPasswordViewModel, SetupPasswordViewState, SetupPasswordEvent, SettingsRouter>() {
    companion object Factory {
        /**
         * Builds the fragment with its setup values in the arguments bundle; the keys must match
         * the ones read in onViewCreated and onAttach.
         */
        fun newInstance(
            setupPasswordViewId: String,
            actionBarTitle: String?,
            actionBarEndText: String?,
            stepNumber: Int,
            stepCount: Int
        ): Fragment {
            return SetupPasswordFragment().apply {
                arguments = bundleOf(
                    "setup_password_view_id" to setupPasswordViewId,
                    "action_bar_title" to actionBarTitle,
                    "action_bar_end_text" to actionBarEndText,
                    "step_number" to stepNumber,
                    "step_count" to stepCount
                )
            }
        }
    }
    override val viewModelClass: Class<SetupPasswordViewModel> =
        SetupPasswordViewModel::class.java
    /**
     * Navigation goes through this parent view model, which handleEvent calls for both events.
     */
    override val parentViewModelClass: KClass<SettingsRouter>?
        get() = SettingsRouter::class
    override fun getSnackbarAnchor(): View =
        requireView().findViewById(ViewIds.actionBarView)
    /**
     * Names per strength level, indexed by state.level in renderState; it is set in onCreate and
     * needs one entry for each level value the view model can produce.
     */
    private lateinit var strengthLevelStrings: Array<String>
    /**
     * Colour per strength level, indexed the same way; while it is null the level text keeps its
     * current colour.
     */
    private var strengthLevelColors: IntArray? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title comes from the arguments; a missing key gives null, which leaves the title
        // empty.
        requireView().findViewById<ActionBarView>(ViewIds.actionBarView).titleView
            .text = arguments?.getString("action_bar_title")
        showErrorText(resources, requireView().findViewById(ViewIds.errorTextView))
        // The action bar button cancels the setup, which clears the stored pin and ends in a
        // CloseEvent.
        requireView().findViewById<ActionBarView>(ViewIds.actionBarView).buttonView.setOnClickListener {
            this.viewModel.cancel()
        }
        // Every text change, including one that empties the field, is passed on so the view model
        // can recompute the checks.
        requireView().findViewById<ErrorStateEditText>(ViewIds.passwordEditText).addTextChangedListener(
            TextChangeWatcher.factory.create { text, _, _, _ ->
                this.viewModel.onPasswordChanged(text.toString())
            }
        )
        // Returning true for IME_ACTION_GO consumes the action; other actions fall through to
        // default handling.
        requireView().findViewById<ErrorStateEditText>(ViewIds.passwordEditText).setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_GO -> {
                    // don't forget to hide keyboard
                    activity?.hideKeyboard()
                    // Submitting from the keyboard follows the same rule as the button, which
                    // renderState enables only when all three checks passed.
                    if (nextStepButton.isEnabled) {
                        this.viewModel.submitPassword(passwordText)
                    }
                    true
                }
                else -> false
            }
        }
        // Focus and keyboard are deferred with post until the field is attached; view? skips the
        // focus request if the view is gone by then.
        requireView().findViewById<ErrorStateEditText>(ViewIds.passwordEditText).post {
            view?.findViewById<ErrorStateEditText>(ViewIds.passwordEditText)?.requestFocus()
            activity?.showKeyboard()
        }
        nextStepButton.setOnClickListener {
            this.viewModel.submitPassword(passwordText)
        }
    }
    /**
     * Looked up anew on each access; requireView throws if the fragment has no view.
     */
    private val passwordEditText: ErrorStateEditText
        get() = requireView().findViewById(ViewIds.passwordEditText)
    private val passwordText: String
        get() {
            // A null Editable becomes the empty string.
            return passwordEditText.text?.toString() ?: String.emptyString()
        }
    private val nextStepButton
        get() = requireView().findViewById<AppCompatButton>(ViewIds.nextStepButton)
    /**
     * The keyboard is hidden before either navigation; if parentViewModel is null, no navigation
     * happens.
     */
    override fun handleEvent(event: SetupPasswordEvent) {
        activity?.hideKeyboard()
        when (event) {
            is CloseEvent -> {
                this.parentViewModel?.navigateToLegal(event.viewId)
            }
            is SubmitEvent -> {
                this.parentViewModel?.navigateToPin(event.viewId)
            }
        }
    }
    /**
     * The whole state is applied each time, so every view's visibility is set on both branches.
     */
    override fun renderState(state: SetupPasswordViewState) {
        val passwordEditText = requireView().findViewById<ErrorStateEditText>(ViewIds.passwordEditText)
        passwordEditText.setErrorState(state.isErrorShown)
        val errorTextView = requireView().findViewById<AppCompatTextView>(ViewIds.errorTextView)
        // The error text and strength views use GONE, collapsing their space, while the tick marks
        // below use INVISIBLE so the requirement rows keep their layout.
        if (state.isErrorShown) {
            errorTextView.visibility = View.VISIBLE
        } else {
            errorTextView.visibility = View.GONE
        }
        val levelProgressView = requireView().findViewById<LeveledProgressView>(ViewIds.progressView)
        if (state.isLevelShown) {
            levelProgressView.visibility = View.VISIBLE
        } else {
            levelProgressView.visibility = View.GONE
        }
        val levelTextView = requireView().findViewById<AppCompatTextView>(ViewIds.levelTextView)
        if (state.isLevelShown) {
            levelTextView.visibility = View.VISIBLE
        } else {
            levelTextView.visibility = View.GONE
        }
        if (state.isLevelShown) {
            levelProgressView.progress = state.levelProgress
            // state.level must be a valid index into both resource arrays.
            levelTextView.text = strengthLevelStrings[state.level]
            strengthLevelColors?.let {
                levelTextView.setTextColor(it[state.level])
            }
        }
        val lengthCheckView = requireView().findViewById<AppCompatImageView>(ViewIds.lengthRequirementCheckImageView)
        if (state.isLengthCheckShown) {
            lengthCheckView.visibility = View.VISIBLE
        } else {
            lengthCheckView.visibility = View.INVISIBLE
        }
        val letterCheckView = requireView().findViewById<AppCompatImageView>(ViewIds.letterRequirementCheckImageView)
        if (state.isLetterCheckShown) {
            letterCheckView.visibility = View.VISIBLE
        } else {
            letterCheckView.visibility = View.INVISIBLE
        }
        val digitCheckView = requireView().findViewById<AppCompatImageView>(ViewIds.digitRequirementCheckImageView)
        if (state.isDigitCheckShown) {
            digitCheckView.visibility = View.VISIBLE
        } else {
            digitCheckView.visibility = View.INVISIBLE
        }
        // Enabled only when all three checks pass, which also gates the keyboard submit in
        // onViewCreated.
        nextStepButton.isEnabled = state.isNextStepEnabled
        val stepView = requireView().findViewById<StepView>(ViewIds.stepView)
        stepView.setStep(state.stepNumber)
        stepView.setStepCount(state.stepCount)
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Missing arguments fall back to an empty id and step 0 of 0; setup also resets the view
        // state to its initial, all-hidden values.
        val viewId = arguments?.getString("setup_password_view_id") ?: String.emptyString()
        val stepNumber = arguments?.getInt("step_number") ?: 0
        val stepCount = arguments?.getInt("step_count") ?: 0
        this.viewModel.setup(viewId, stepNumber, stepCount)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loaded here, before any view exists, so renderState can index them.
        strengthLevelStrings = resources.getStringArray(R.array.setup_password_strength_level_names)
        strengthLevelColors = resources.getColorArray(R.array.setup_password_strength_level_colors)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_setup_password, container, false)
    }
    /**
     * A back press clears the stored pin, as cancel does, but emits no CloseEvent; the base class
     * decides the return value.
     */
    override fun handleBackPress(): Boolean {
        this.viewModel.clear()
        return super.handleBackPress()
    }
}
