/*
 * Hosts the password-confirmation screen. User input goes to ConfirmPasswordViewModel, which
 * answers with ConfirmPasswordViewState values drawn by renderState and ConfirmPasswordEvent
 * values routed by handleEvent. The launch arguments written by newInstance are read back in
 * onAttach, to initialize the view model, and in onViewCreated, for the title. Both outcome events
 * hand their view id to the parent ReceiveView model, which chooses the next screen.
 */
package com.garvetor.dmarketwallet.confirmpassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.callback.showErrorText
import com.garvetor.dmarketwallet.util.TextChangeWatcher
import com.garvetor.dmarketwallet.util.emptyString
import com.garvetor.dmarketwallet.util.hideKeyboard
import com.garvetor.dmarketwallet.util.showKeyboard
import kotlinx.android.synthetic.main.fragment_confirm_password.*
import kotlin.reflect.KClass

internal class ConfirmPasswordFragment :
    BaseFragment2<ConfirmPasswordViewModel, ConfirmPasswordViewState, ConfirmPasswordEvent, ReceiveView>() {

    companion object {

        /**
         * The bundle keys must match the literal keys read in onViewCreated and onAttach. A null
         * titleText leaves the title empty.
         */
        fun newInstance(confirmPasswordViewId: String, titleText: String?, nextStepText: String?, stepNumber: Int, stepCount: Int): Fragment {
            return ConfirmPasswordFragment().apply {
                arguments = bundleOf(
                    "confirm_password_view_id" to confirmPasswordViewId,
                    "action_bar_title" to titleText,
                    "action_bar_end_text" to nextStepText,
                    "step_number" to stepNumber,
                    "step_count" to stepCount
                )
            }
        }

    }

    override val parentViewModelClass: KClass<ReceiveView> = ReceiveView::class

    override val viewModelClass: Class<ConfirmPasswordViewModel> = ConfirmPasswordViewModel::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_confirm_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionBar.titleView.text = arguments?.getString("action_bar_title")
        showErrorText(resources, errorTextView)
        actionBar.buttonView.setOnClickListener { viewModel.onCancelClicked() }
        // Every edit pushes the full text. An empty text disables the next button, and any
        // non-empty text re-enables it and clears a shown error.
        passwordEditText.addTextChangedListener(TextChangeWatcher.create { s, _, _, _ ->
            viewModel.onPasswordChanged(s?.toString() ?: String.emptyString())
        })
        passwordEditText.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_GO -> {
                    activity?.hideKeyboard()
                    // The enabled flag mirrors whether text was entered, so the keyboard Go action
                    // never submits an empty password.
                    if (nextStepButton.isEnabled) {
                        viewModel.onPasswordSubmitted(passwordEditText.text.toString())
                    }
                    // Returning true consumes Go, while other actions return false and keep their
                    // default handling.
                    true
                }
                else -> false
            }
        }
        // Focus and keyboard are deferred until the view is laid out. The safe call tolerates the
        // view lookup yielding null by then.
        passwordEditText.post {
            passwordEditText?.requestFocus()
            activity?.showKeyboard()
        }
        nextStepButton.setOnClickListener {
            viewModel.onPasswordSubmitted(passwordEditText.text.toString())
        }
    }

    override fun handleEvent(event: ConfirmPasswordEvent) {
        // The keyboard is hidden for either event, before the parent swaps screens.
        activity?.hideKeyboard()
        when (event) {
            is CancelEvent -> {
                parentViewModel?.showTitle(event.viewId)
            }
            is PasswordConfirmedEvent -> {
                parentViewModel?.showAddress(event.viewId)
            }
        }
    }

    override fun handleBackPress(): Boolean {
        // The verifier is reset before the base class decides whether the press is consumed.
        viewModel.onBackPressed()
        return super.handleBackPress()
    }

    override fun renderState(state: ConfirmPasswordViewState) {
        // One flag drives both the field's error styling and the error label.
        passwordEditText.setErrorState(state.isErrorShown)
        errorTextView.isVisible = state.isErrorShown
        nextStepButton.isEnabled = state.isNextStepEnabled
        stepView.setStep(state.stepNumber)
        stepView.setStepCount(state.stepCount)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Android calls onAttach before the view exists, so the view model is initialized before
        // any listener can call it. If arguments are missing, it falls back to an empty id and
        // step 0 of 0.
        val viewId = arguments?.getString("confirm_password_view_id") ?: String.emptyString()
        val stepNumber = arguments?.getInt("step_number") ?: 0
        val stepCount = arguments?.getInt("step_count") ?: 0
        viewModel.initialize(viewId, stepNumber, stepCount)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getSnackbarAnchor(): View? {
        return actionBar
    }

}
