/*
 * Shows the wallet-reset screen. It reads the reset type from its arguments, wires the notice
 * button, password field and buttons to ResetWalletPresenter, and redraws the widgets from each
 * ResetWalletViewState in render. Presenter events come back through handleEvent, which either
 * asks the parent DepositView to switch screens or shows an error dialog. newInstance stores the
 * DepositTarget by name under "reset_type" and onAttach parses it back, so both must use the same
 * key. The reset type reaches the presenter in onAttach, before any view is created.
 */
package com.garvetor.dmarketwallet.resetwallet

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import com.garvetor.dmarketwallet.alert.AlertDialogFragment
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.util.showErrorText
import com.garvetor.dmarketwallet.ui.view.ActionBarView
import com.garvetor.dmarketwallet.ui.view.ErrorStateEditText
import com.garvetor.dmarketwallet.util.TextChangeWatcher
import kotlin.reflect.KClass

class ResetWalletFragment :
    BaseFragment2<ResetWalletPresenter, ResetWalletViewState, ResetWalletEvent, DepositView>() {

    override val viewModelClass: Class<ResetWalletPresenter>
        get() = ResetWalletPresenter::class.java

    override val parentViewModelClass: KClass<DepositView>
        get() = DepositView::class

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing bundle or key falls back to WALLET; a name that matches no DepositTarget
        // constant makes valueOf throw IllegalArgumentException.
        val type = arguments?.getString("reset_type")?.let {
            DepositTarget.valueOf(it)
        } ?: DepositTarget.WALLET
        viewModel.setResetType(type)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_reset_wallet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resources.showErrorText(
            requireView().findViewById<AppCompatTextView>(ViewIds.errorTextView)
        )
        requireView().findViewById<ActionBarView>(ViewIds.actionBarView)
            .buttonView
            .setOnClickListener {
                viewModel.onNoticeClicked()
            }
        // Each edit revalidates the whole current text, so the presenter sees every intermediate
        // value, including an empty field.
        requireView().findViewById<ErrorStateEditText>(ViewIds.passwordEditText)
            .addTextChangedListener(
                TextChangeWatcher.create { text, _, _, _ ->
                    viewModel.validatePassword(text.toString())
                }
            )
        requireView().findViewById<AppCompatButton>(ViewIds.resetButton)
            .setOnClickListener {
                // The password is read at click time rather than cached from the watcher, so the
                // submitted value is exactly what the field shows.
                val password =
                    requireView().findViewById<ErrorStateEditText>(ViewIds.passwordEditText).text.toString()
                viewModel.resetWallet(password)
            }
        requireView().findViewById<AppCompatButton>(ViewIds.backupPhraseButton)
            .setOnClickListener {
                viewModel.onBackupClicked()
            }
    }

    override fun handleEvent(event: ResetWalletEvent) {
        // The when is not exhaustive because ResetWalletEvent is abstract, so any other subclass
        // falls through with no action. Parent calls are skipped while parentViewModel is null.
        when (event) {
            is ResetWalletEnterPasswordEvent -> {
                parentViewModel?.showAmountInput()
            }
            is ResetWalletFailureEvent -> {
                parentViewModel?.showError()
            }
            is ResetWalletSuccessEvent -> {
                parentViewModel?.showSuccess()
            }
            is ResetWalletBackupEvent -> {
                parentViewModel?.showConfirmation()
            }
            is ResetWalletPasswordErrorEvent -> {
                showErrorDialog()
            }
        }
    }

    /**
     * Each field is applied on every call, so what the screen shows depends only on the latest
     * state passed in.
     */
    override fun render(state: ResetWalletViewState) {
        requireView().findViewById<ActionBarView>(ViewIds.actionBarView).apply {
            titleView.setText(state.titleResourceId)
        }

        requireView().findViewById<AppCompatTextView>(ViewIds.noticeTextView).apply {
            setText(state.noticeResourceId)
        }

        requireView().findViewById<AppCompatButton>(ViewIds.resetButton).apply {
            setText(state.resetButtonResourceId)
        }

        // The field's error styling and the error text below it are both driven by isErrorShown,
        // so they show and hide together.
        requireView().findViewById<ErrorStateEditText>(ViewIds.passwordEditText)
            .setErrorState(state.isErrorShown)

        requireView().findViewById<AppCompatTextView>(ViewIds.errorTextView).apply {
            isVisible = state.isErrorShown
        }

        requireView().findViewById<Button>(ViewIds.resetButton).apply {
            isEnabled = state.isResetButtonEnabled
        }

        requireView().findViewById<AppCompatButton>(ViewIds.backupPhraseButton).apply {
            isVisible = state.isBackupPhraseButtonVisible
        }
    }

    private fun showErrorDialog() {
        // If a dialog tagged "ERROR_DIALOG" is still in childFragmentManager, further password
        // errors add no second dialog.
        if (childFragmentManager.findFragmentByTag("ERROR_DIALOG") == null) {
            AlertDialogFragment.builder().apply {
                setMessage(getString(R.string.error_error_occurred))
                setPositiveButtonText(getString(R.string.alert_button_close))
                show(childFragmentManager, "ERROR_DIALOG")
            }
        }
    }

    /**
     * Snackbars are anchored to the action bar.
     */
    override fun getSnackbarAnchor(): View {
        return requireView().findViewById<ActionBarView>(ViewIds.actionBarView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The enum is stored by name, so DepositTarget.WALLET becomes "WALLET", which onAttach
         * turns back into the constant with valueOf.
         */
        fun newInstance(resetType: DepositTarget): Fragment {
            return ResetWalletFragment().apply {
                arguments = bundleOf(
                    "reset_type" to resetType.name
                )
            }
        }
    }
}
