/*
 * The password step of authentication: it forwards text edits, the keyboard Go action, login taps,
 * no-lock checkbox taps and fingerprint taps to PasswordViewModel, and draws each
 * PasswordViewState it receives. The screen type travels as an enum name in the arguments bundle
 * built by create. It is handed to the view model in onAttach, before the view model reads it.
 * Events coming back either open AuthContainerDialog as a child fragment or ask the parent
 * AuthView to switch screens. The fragment also implements AuthView itself, passing screen
 * switches upward and ignoring close requests.
 */
package com.garvetor.dmarketwallet.auth.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Guideline
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.callback.createTopSheetDrawable
import com.garvetor.dmarketwallet.callback.showErrorText
import com.garvetor.dmarketwallet.auth2.AuthScreen
import com.garvetor.dmarketwallet.auth2.AuthScreen.LOGIN
import com.garvetor.dmarketwallet.auth2.AuthView
import com.garvetor.dmarketwallet.auth.container.AuthContainerDialog
import com.garvetor.dmarketwallet.ui.view.PasswordEditText
import com.garvetor.dmarketwallet.util.TextChangeWatcher
import com.garvetor.dmarketwallet.util.hideKeyboard
import kotlin.reflect.KClass

internal class PasswordFragment :
    BaseFragment2<PasswordViewModel, PasswordViewState, PasswordEvent, AuthView>(),
    AuthView {

    override val parentViewModelClass: KClass<AuthView>
        get() = screenInterfaceClass

    override val viewModelClass = PasswordViewModel::class.java

    private val screenInterfaceClass = AuthView::class

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.fragment_password,
        container,
        false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<AppCompatImageView>(ViewIds.passwordIcon).setImageDrawable(
            createTopSheetDrawable(
                resources
            )
        )
        showErrorText(
            resources,
            view.findViewById(ViewIds.errorTextView)
        )

        // Every edit is forwarded so the view model can clear a shown error and enable the login
        // button only for non-empty text.
        view.findViewById<PasswordEditText>(ViewIds.passwordEditText).addTextChangedListener(
            TextChangeWatcher.createWatcher { text, _, _, _ ->
                viewModel.onPasswordChanged(
                    text.toString()
                )
            }
        )

        view.findViewById<PasswordEditText>(ViewIds.passwordEditText)
            .setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    // Go hides the keyboard and submits only when the login button is enabled, so
                    // an empty password is never sent. The action is reported as handled either
                    // way, and other actions return false so default handling runs.
                    EditorInfo.IME_ACTION_GO -> {
                        activity?.hideKeyboard()

                        if (view.findViewById<AppCompatButton>(ViewIds.loginButton).isEnabled) {
                            viewModel.onPasswordSubmit(
                                view.findViewById<PasswordEditText>(ViewIds.passwordEditText).text.toString()
                            )
                        }

                        true
                    }
                    else -> false
                }
            }

        view.findViewById<AppCompatCheckBox>(ViewIds.noLockCheckBox).setOnClickListener {
            viewModel.toggleNoLock()
        }

        view.findViewById<AppCompatButton>(ViewIds.loginButton).setOnClickListener {
            viewModel.onPasswordSubmit(
                view.findViewById<PasswordEditText>(ViewIds.passwordEditText).text.toString()
            )
        }

        view.findViewById<PasswordEditText>(ViewIds.passwordEditText).setOnFingerprintClickListener {
            viewModel.requestFingerprint()
        }
    }

    /**
     * Moves the guideline down by the inset as a fraction of the view height, on top of the base
     * percent: an inset of 48 on a 1920 px view adds 0.025. A zero height, before layout, is
     * skipped so the division never runs on it.
     */
    override fun onTopInsetApplied(inset: Int) {
        view?.let { view ->
            if (view.height != 0) {
                val newGuidelineValue =
                    (inset.toFloat() / view.height.toFloat()) + resources.getFloat(R.dimen.password_guideline_percent)
                requireView().findViewById<Guideline>(ViewIds.guideline)
                    .setGuidelinePercent(newGuidelineValue)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing argument falls back to LOGIN, while a name matching no AuthScreen constant
        // makes valueOf throw. The view model's lateinit type must be set here before it reads it.
        val type = arguments
            ?.getString(EXTRA_TYPE)
            ?.let { AuthScreen.valueOf(it) }
            ?: LOGIN
        viewModel.setScreenType(type)
    }

    override fun handleEvent(event: PasswordEvent) {
        // The keyboard is hidden before either a dialog opens or the screen changes.
        activity?.hideKeyboard()
        when (event) {
            is PasswordDialogEvent -> showPasswordDialog(event.screenType)
            is PasswordScreenTypeEvent -> parentViewModel?.openScreen(event.passwordScreenType)
        }
    }

    override fun openScreen(authenticationScreenType: AuthScreen) {
        parentViewModel?.openScreen(authenticationScreenType)
    }

    /**
     * Close requests from child screens have no effect on this fragment.
     */
    override fun closeScreen() {}

    override fun renderState(state: PasswordViewState) {
        requireView().findViewById<AppCompatButton>(ViewIds.loginButton).setText(state.buttonTextRes)
        // Label and checked state are pushed only while the checkbox is shown; when hidden it is
        // set to GONE and keeps whatever it showed last.
        if (state.noLockVisible) {
            requireView().findViewById<AppCompatCheckBox>(ViewIds.noLockCheckBox).setText(state.noLockTextRes)
            requireView().findViewById<AppCompatCheckBox>(ViewIds.noLockCheckBox).isChecked =
                state.noLockChecked
        }
        requireView().findViewById<AppCompatCheckBox>(ViewIds.noLockCheckBox).visibility =
            if (state.noLockVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // The edit text's error look and the error text view follow the same flag, which any
        // password edit clears.
        requireView().findViewById<PasswordEditText>(ViewIds.passwordEditText).setErrorState(state.errorState)
        requireView().findViewById<AppCompatTextView>(ViewIds.errorTextView).visibility =
            if (state.errorState) View.VISIBLE else View.GONE
        requireView().findViewById<AppCompatButton>(ViewIds.loginButton).isEnabled = state.loginEnabled
        // The end drawable is only ever cleared here, never restored, so once authentication is
        // not required it stays gone for this view.
        if (!state.authRequired) {
            requireView().findViewById<PasswordEditText>(ViewIds.passwordEditText).clearEndDrawable()
        }
    }

    private fun showPasswordDialog(type: AuthScreen) {
        // The tag lookup keeps at most one dialog, since each resume and each fingerprint tap
        // emits another dialog event.
        val dialog = childFragmentManager.findFragmentByTag(PASSWORD_DIALOG_TAG)

        if (dialog != null) return

        AuthContainerDialog
            .create(type)
            .show(childFragmentManager, PASSWORD_DIALOG_TAG)
    }

    companion object PasswordFragmentFactory {

        private const val EXTRA_TYPE = "type"
        private const val PASSWORD_DIALOG_TAG = "password_auth_dialog"

        fun create(type: AuthScreen): Fragment =
            PasswordFragment().apply {
                // The type is stored by enum name, which onAttach parses back with valueOf.
                arguments = bundleOf(
                    EXTRA_TYPE to type.name
                )
            }
    }
}
