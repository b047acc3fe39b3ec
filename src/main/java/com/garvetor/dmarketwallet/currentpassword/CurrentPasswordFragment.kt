/*
 * Screen that asks for the current password and passes it to CurrentPasswordViewModel to be
 * checked. newInstance packs the screen's setup into the fragment arguments, and onAttach reads
 * them back into viewModel.start. Typing, the Next button, the action bar button and the
 * keyboard's Go action all call into the view model. Its replies come back either as a state,
 * drawn by renderState, or as an event, which handleEvent passes to the parent view model along
 * with the event's view id.
 */
package com.garvetor.dmarketwallet.currentpassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.callback.showErrorText
import com.garvetor.dmarketwallet.util.TextChangeWatcher
import com.garvetor.dmarketwallet.util.emptyString
import com.garvetor.dmarketwallet.util.hideKeyboard
import com.garvetor.dmarketwallet.util.showKeyboard
import kotlinx.android.synthetic.main.fragment_current_password.*
import kotlin.reflect.KClass

internal class CurrentPasswordFragment :
    BaseFragment2<CurrentPasswordViewModel, CurrentPasswordViewState, CurrentPasswordEvent, CurrentPasswordParentViewModel>() {

    companion object {

        private const val PARAM_CURRENT_PASSWORD_VIEW_ID = "current_password_view_id"
        private const val PARAM_ACTION_BAR_TITLE = "action_bar_title"
        private const val PARAM_ACTION_BAR_END_TEXT = "action_bar_end_text"
        private const val PARAM_STEPS_NUMBER = "step_number"
        private const val PARAM_STEPS_COUNT = "step_count"

        /**
         * Nullable title strings can be stored in the Bundle. The step arguments default to 0
         * here, which matches what onAttach falls back to when an argument is missing.
         */
        internal fun newInstance(
            currentPasswordViewId: String,
            actionBarTitle: String? = null,
            actionBarEndText: String? = null,
            stepNumber: Int = 0,
            stepCount: Int = 0
        ): Fragment {
            return CurrentPasswordFragment().apply {
                arguments = bundleOf(
                    PARAM_CURRENT_PASSWORD_VIEW_ID to currentPasswordViewId,
                    PARAM_ACTION_BAR_TITLE to actionBarTitle,
                    PARAM_ACTION_BAR_END_TEXT to actionBarEndText,
                    PARAM_STEPS_NUMBER to stepNumber,
                    PARAM_STEPS_COUNT to stepCount
                )
            }
        }
    }

    override val viewModelClass: Class<CurrentPasswordViewModel> = CurrentPasswordViewModel::class.java
    override val parentViewModelClass: KClass<CurrentPasswordParentViewModel> = CurrentPasswordParentViewModel::class

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_current_password, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Snackbars from the base fragment are anchored to the action bar rather than the bottom of
     * the screen.
     */
    override fun getSnackbarAnchor(): View? = actionBarView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionBarView.titleView.text = arguments?.getString(PARAM_ACTION_BAR_TITLE)

        showErrorText(resources, errorTextView)

        actionBarView.buttonView.setOnClickListener { viewModel.onNextClicked() }

        // Each edit reaches the view model, with a null Editable mapped to an empty string, so the
        // view model always holds the latest text.
        passwordEditText
            .addTextChangedListener(TextChangeWatcher.factory { text, _, _, _ ->
                viewModel.onPasswordChanged(text?.toString() ?: String.emptyString())
            })

        // Go hides the keyboard and starts validation only when the Next button is enabled, so the
        // keyboard follows the same gate as the button. Returning true consumes Go; any other
        // action returns false and keeps its default handling.
        passwordEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                activity?.let { hideKeyboard(it) }
                if (nextStepButton.isEnabled) {
                    viewModel.validatePassword(passwordEditText.text.toString())
                }
                return@setOnEditorActionListener true
            }
            false
        }

        // Focus and the keyboard are requested after the view is laid out. The ?. covers the view
        // being gone by the time the posted runnable runs.
        passwordEditText.post {
            passwordEditText?.requestFocus()
            activity?.let { showKeyboard(it) }
        }

        nextStepButton.setOnClickListener {
            viewModel.validatePassword(passwordEditText.text.toString())
        }
    }

    /**
     * The keyboard is hidden for every event before it is dispatched. If no parent view model is
     * set, the event is dropped.
     */
    override fun handleEvent(event: CurrentPasswordEvent) {
        activity?.let { hideKeyboard(it) }
        when (event) {
            is CurrentPasswordNextStep -> parentViewModel?.navigateToNextStep(event.viewId)
            is CurrentPasswordVerified -> parentViewModel?.onPasswordVerified(event.viewId)
        }
    }

    override fun renderState(state: CurrentPasswordViewState) {
        // The error styling on the field and the visible error text are switched from the same
        // flag, so they always agree.
        passwordEditText.setErrorState(state.isErrorShown)
        errorTextView.visibility =
            if (state.isErrorShown) View.VISIBLE else View.GONE
        nextStepButton
            .isEnabled = state.isNextStepEnabled

        stepView.apply {
            setStepCount(state.stepCount)
            setStep(state.stepNumber)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Missing arguments become an empty view id and zero step values. Because start runs in
        // onAttach, the view model is configured before onViewCreated wires up the listeners.
        viewModel.start(
            arguments?.getString(PARAM_CURRENT_PASSWORD_VIEW_ID) ?: String.emptyString(),
            arguments?.getInt(PARAM_STEPS_NUMBER) ?: 0,
            arguments?.getInt(PARAM_STEPS_COUNT) ?: 0
        )
    }
}
