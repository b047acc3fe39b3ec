/*
 * A dialog fragment that switches between a fingerprint panel and a password panel, driven by the
 * presenter's state and one-shot events. renderState picks a panel from the view stage, and
 * handleEvent reacts to auth results, errors, delayed password prompts and close requests. Delayed
 * Runnables are posted on specific views to reset error visuals, swap to the password panel or
 * dismiss the dialog. Two flags remember a pending swap or dismiss, so onResume can repost it
 * after onPause has removed every callback. The auth type travels in the arguments under "type" as
 * an enum name.
 */
package com.garvetor.dmarketwallet.auth.container

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import com.garvetor.dmarketwallet.base.BaseFragment
import com.garvetor.dmarketwallet.callback.showErrorText
import com.garvetor.dmarketwallet.auth2.AuthScreen
import com.garvetor.dmarketwallet.auth2.AuthView
import com.garvetor.dmarketwallet.ui.view.PasswordEditText
import com.garvetor.dmarketwallet.util.TextChangeWatcher

class AuthContainerDialog : BaseFragment<AuthPresenter, AuthViewState, AuthContainerEvent, AuthView>() {

    override val viewModelClass = AuthPresenter::class.java
    override val routerClass = AuthView::class

    companion object Factory {
        /**
         * The type is stored as its enum name so that onViewCreated can rebuild it with
         * AuthScreen.valueOf. Because only this factory writes the key, the name always
         * round-trips.
         */
        fun create(type: AuthScreen): AuthContainerDialog {
            val args = bundleOf(
                "type" to type.name
            )
            val fragment = AuthContainerDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Each task checks isAdded because it can fire after the fragment is detached, and the helpers
     * it calls use requireView, which throws once there is no view.
     */
    private val resetPasswordErrorTask = Runnable {
        if (isAdded) clearPasswordError()
    }

    private val resetFingerprintIconTask = Runnable {
        if (isAdded) resetFingerprintIcon()
    }

    /**
     * This is true while a delayed switch to the password panel is queued. schedulePasswordView
     * sets it, and the task clears it when it runs. onPause removes the callback but leaves the
     * flag, which lets onResume queue the switch again.
     */
    private var passwordViewPending = false

    /**
     * This is set when a finished CloseAuth queues a delayed dismiss, and cleared when dismissTask
     * runs. It survives onPause so that onResume can repost the dismiss.
     */
    private var dismissPending = false

    private val showPasswordViewTask = Runnable {
        passwordViewPending = false
        if (isAdded) showPasswordView()
    }

    private val dismissTask = Runnable {
        dismissPending = false
        if (isAdded) cancelAndDismiss()
    }

    /**
     * The password error stays visible for 3000 ms unless typing or another error resets it first.
     */
    private val errorDelayMillis = 3000L

    /**
     * The same 1600 ms delay is shared by the fingerprint icon reset, the delayed password switch
     * and the delayed dismiss.
     */
    private val animationDelayMillis = 1600L

    /**
     * The margins and colours below stay 0 until onViewCreated resolves them from resources.
     */
    private var passwordMargin = 0

    private var fingerprintMargin = 0

    private var errorColor = 0

    private var secondaryTextColor = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_auth_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        passwordMargin = resources.getDimensionPixelSize(R.dimen.auth_container_password_horizontal_margin)
        fingerprintMargin = resources.getDimensionPixelSize(R.dimen.auth_container_fingerprint_horizontal_margin)

        // If the context is null, both colours keep the value 0.
        context?.let {
            secondaryTextColor = ContextCompat.getColor(it, R.color.textview_secondary_text)
            errorColor = ContextCompat.getColor(it, R.color.error)
        }

        showErrorText(resources, requireView().findViewById(ViewIds.tvAuthErrorDesc))
        // A missing argument falls back to LOGIN.
        val type = arguments?.getString("type")?.let { AuthScreen.valueOf(it) } ?: AuthScreen.LOGIN
        viewModel.setAuthType(type)
        requireView().findViewById<PasswordEditText>(ViewIds.etAuthPassword).setOnFingerprintClickListener {
            viewModel.startListening()
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.tvAuthCancel).setOnClickListener {
            viewModel.cancelAuth()
        }
        requireView().findViewById<Button>(ViewIds.btnAuthConfirm).setOnClickListener {
            viewModel.checkPassword(requireView().findViewById<PasswordEditText>(ViewIds.etAuthPassword).text.toString())
        }
        // Any edit to the password clears the error at once and cancels its pending reset.
        requireView().findViewById<PasswordEditText>(ViewIds.etAuthPassword).addTextChangedListener(
            TextChangeWatcher.onTextChanged { _, _, _, _ ->
                this@AuthContainerDialog.clearPasswordError()
            }
        )
        requireView().findViewById<AppCompatTextView>(ViewIds.btnAuthClose).setOnClickListener {
            viewModel.dismiss()
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.ivAuthClose).setOnClickListener {
            viewModel.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // A pending task is reposted with the full delay, not the time that remained. For example,
        // a pause 1000 ms into a 1600 ms dismiss still waits another 1600 ms after resuming.
        if (dismissPending) view?.postDelayed(dismissTask, animationDelayMillis)
        if (passwordViewPending) requireView().findViewById<ConstraintLayout>(ViewIds.authPasswordContainer).postDelayed(showPasswordViewTask, animationDelayMillis)
        // The window is reconfigured on every resume: a transparent background, full width and
        // wrap-content height.
        requireDialog().window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.attributes?.let { attributes ->
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
                it.attributes = attributes
            }
        }
    }

    /**
     * Listening stops and every queued task is removed before the visuals are reset, so no delayed
     * task can touch the views while the fragment is paused. The pending flags are left as they
     * are on purpose.
     */
    override fun onPause() {
        viewModel.stopListening()
        removePendingCallbacks()
        clearPasswordError()
        resetFingerprintIcon()
        super.onPause()
    }

    /**
     * The stage string is compared against the UnlockMethod names. Any other value leaves the
     * visible panel unchanged.
     */
    override fun renderState(state: AuthViewState) {
        if (state.viewStage == UnlockMethod.FINGERPRINT.name)
            showFingerprintView()
        else if (state.viewStage == UnlockMethod.PASSWORD.name)
            showPasswordView()
    }

    override fun handleEvent(event: AuthContainerEvent) {
        when (event) {
            is PasswordAuthResult -> showFingerprintView()
            is FingerprintAuthResult -> clearPasswordField()
            is CancelledAuthResult -> showPasswordError()
            is FailedAuthResult -> setConfirmButtonText(event.resultCode)
            is ShowError -> showFingerprintError(event.msg, event.msgRes)
            is CloseAuth -> {
                // Removing the callback first keeps repeated finished events from queuing more
                // than one dismissTask on the root view.
                if (event.finished) {
                    view?.removeCallbacks(dismissTask)
                    view?.postDelayed(dismissTask, animationDelayMillis)
                    dismissPending = true
                } else {
                    // An unfinished close skips the animation delay and dismisses at once.
                    cancelAndDismiss()
                }
            }
            is PasswordPromptWithDelay -> schedulePasswordView(event.delay)
            is SetAuthType -> {
                // The dialog closes before the router opens the new screen. If the router is null,
                // only the dismiss happens.
                dismiss()
                router?.openScreen(event.type)
            }
        }
    }

    /**
     * Removing the old reset first restarts the 3000 ms timer. Two errors 2000 ms apart therefore
     * hide the error 3000 ms after the second one, not 1000 ms after it.
     */
    private fun showPasswordError() {
        requireView().findViewById<PasswordEditText>(ViewIds.etAuthPassword).removeCallbacks(resetPasswordErrorTask)
        requireView().findViewById<PasswordEditText>(ViewIds.etAuthPassword).setErrorState(true)
        requireView().findViewById<TextView>(ViewIds.tvAuthErrorDesc).visibility = View.VISIBLE
        requireView().findViewById<PasswordEditText>(ViewIds.etAuthPassword).postDelayed(resetPasswordErrorTask, errorDelayMillis)
    }

    /**
     * A literal message wins over the resource ID. If both are null, the previous hint text stays
     * but is coloured as an error. The icon and hint revert after 1600 ms through
     * resetFingerprintIconTask.
     */
    private fun showFingerprintError(message: String?, messageRes: Int?) {
        requireView().findViewById<AppCompatImageView>(ViewIds.ivAuthFingerprint).removeCallbacks(resetFingerprintIconTask)
        requireView().findViewById<AppCompatImageView>(ViewIds.ivAuthFingerprint).setImageResource(R.drawable.auth_fingerprint_alert)
        with(requireView().findViewById<AppCompatTextView>(ViewIds.tvAuthFingerprintHint)) {
            if (message != null)
                text = message
            else if (messageRes != null)
                setText(messageRes)
            setTextColor(errorColor)
        }
        requireView().findViewById<AppCompatImageView>(ViewIds.ivAuthFingerprint).postDelayed(resetFingerprintIconTask, animationDelayMillis)
    }

    /**
     * This closes the dialog and also asks the router, if present, to close the screen.
     */
    private fun cancelAndDismiss() {
        dismiss()
        router?.closeScreen()
    }

    private fun setConfirmButtonText(textRes: Int) {
        requireView().findViewById<Button>(ViewIds.btnAuthConfirm).setText(textRes)
    }

    /**
     * The margin and title are applied on every call. The panels are swapped only when the
     * password panel is not already visible, so repeated state renders do not toggle anything.
     */
    private fun showPasswordView() {
        setContainerMargin(passwordMargin)
        requireView().findViewById<AppCompatTextView>(ViewIds.tvAuthDialogTitle).setText(R.string.auth_dialog_confirm_pass)
        if (requireView().findViewById<ViewGroup>(ViewIds.authPasswordContainer).visibility != View.VISIBLE) {
            requireView().findViewById<ConstraintLayout>(ViewIds.authFingerprintContainer).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(ViewIds.authPasswordContainer).visibility = View.VISIBLE
        }
    }

    private fun showFingerprintView() {
        // The keyboard is hidden first, because the password field is about to become GONE.
        hideKeyboard(requireView().findViewById<PasswordEditText>(ViewIds.etAuthPassword))
        setContainerMargin(fingerprintMargin)
        requireView().findViewById<AppCompatTextView>(ViewIds.tvAuthDialogTitle).setText(R.string.auth_dialog_confirm_fingerprint)
        if (requireView().findViewById<ViewGroup>(ViewIds.authFingerprintContainer).visibility != View.VISIBLE) {
            requireView().findViewById<ConstraintLayout>(ViewIds.authPasswordContainer).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(ViewIds.authFingerprintContainer).visibility = View.VISIBLE
        }
    }

    private fun clearPasswordField() {
        requireView().findViewById<PasswordEditText>(ViewIds.etAuthPassword).clearEndDrawable()
    }

    /**
     * Removing the callback here lets onPause and the delayed task share this method without a
     * stale reset firing later.
     */
    private fun resetFingerprintIcon() {
        requireView().findViewById<AppCompatImageView>(ViewIds.ivAuthFingerprint).removeCallbacks(resetFingerprintIconTask)
        requireView().findViewById<AppCompatImageView>(ViewIds.ivAuthFingerprint).setImageResource(R.drawable.auth_fingerprint_circle)
        requireView().findViewById<AppCompatTextView>(ViewIds.tvAuthFingerprintHint).setText(R.string.auth_dialog_touch_sensor)
        requireView().findViewById<AppCompatTextView>(ViewIds.tvAuthFingerprintHint).setTextColor(secondaryTextColor)
        context?.let {
            requireView().findViewById<AppCompatTextView>(ViewIds.tvAuthFingerprintHint).setTextColor(ContextCompat.getColor(it, R.color.textview_secondary_text))
        }
    }

    private fun clearPasswordError() {
        requireView().findViewById<PasswordEditText>(ViewIds.etAuthPassword).removeCallbacks(resetPasswordErrorTask)
        requireView().findViewById<PasswordEditText>(ViewIds.etAuthPassword).setErrorState(false)
        requireView().findViewById<TextView>(ViewIds.tvAuthErrorDesc).visibility = View.INVISIBLE
    }

    private fun setContainerMargin(margin: Int) {
        val layoutParams = requireView().findViewById<LinearLayout>(ViewIds.authContainer).layoutParams
        // The margins change only when the container sits in a FrameLayout parameter set.
        // Otherwise the layout is left untouched. Assigning layoutParams back makes the view lay
        // itself out again.
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.setMargins(margin, 0, margin, 0)
            requireView().findViewById<LinearLayout>(ViewIds.authContainer).layoutParams = layoutParams
        }
    }

    // Removes each delayed task from the view it was posted on
    private fun removePendingCallbacks() {
        requireView().findViewById<PasswordEditText>(ViewIds.etAuthPassword).removeCallbacks(resetPasswordErrorTask)
        requireView().findViewById<AppCompatImageView>(ViewIds.ivAuthFingerprint).removeCallbacks(resetFingerprintIconTask)
        requireView().findViewById<ConstraintLayout>(ViewIds.authPasswordContainer).removeCallbacks(showPasswordViewTask)
        // dismissTask is removed from the root view, because that is where CloseAuth and onResume
        // post it.
        requireView().removeCallbacks(dismissTask)
    }

    /**
     * Any queued switch is cancelled first. With withDelay false, the flag is cleared and the
     * panel is shown immediately. With withDelay true, the switch runs after 1600 ms.
     */
    private fun schedulePasswordView(withDelay: Boolean) {
        requireView().findViewById<ConstraintLayout>(ViewIds.authPasswordContainer).removeCallbacks(showPasswordViewTask)
        passwordViewPending = withDelay
        if (withDelay)
            requireView().findViewById<ConstraintLayout>(ViewIds.authPasswordContainer).postDelayed(showPasswordViewTask, animationDelayMillis)
        else
            showPasswordView()
    }

    /**
     * This uses the field's window token and does nothing if the view has no context.
     */
    private fun hideKeyboard(view: View) {
        view.context?.let {
            val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
