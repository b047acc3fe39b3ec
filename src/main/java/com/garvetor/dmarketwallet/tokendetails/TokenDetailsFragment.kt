/*
 * Shows the details of one ERC-20 token whose contract string comes in the fragment arguments set
 * by newInstance. onAttach passes that string to TokenDetailsViewModel.loadToken. renderState
 * copies each TokenDetailsViewState field into its view. handleEvent turns events into parent
 * navigation or changes to the error dialog. Closing the error dialog comes back through
 * showDialog with ERROR_REQUEST_ID, which calls onErrorDismissed; that creates the same ReadyState
 * event as the back button.
 */
package com.garvetor.dmarketwallet.tokendetails

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.alert.AlertDialogFragment
import com.garvetor.dmarketwallet.alert.DialogView
import com.garvetor.dmarketwallet.ui.view.ActionBarView

class TokenDetailsFragment :
    BaseFragment2<TokenDetailsViewModel, TokenDetailsViewState, TokenDetailsEvent, WalletStateView>(),
    DialogView {

    override val parentViewModelClass = WalletStateView::class

    override val viewModelClass = TokenDetailsViewModel::class.java

    override fun handleEvent(event: TokenDetailsEvent) {
        // Back and error dismissal both arrive as ReadyState. ConnectingState follows a successful
        // load, so it closes any error dialog left from an earlier failure. If parentViewModel is
        // null, the navigation and edit branches do nothing, and event types not listed here are
        // ignored.
        when (event) {
            is ReadyState -> {
                parentViewModel?.navigateBack()
            }
            is EditAssetEvent -> {
                parentViewModel?.showState(event.asset)
            }
            is FailedState -> {
                showErrorDialog()
            }
            is ConnectingState -> dismissErrorDialog()
        }
    }

    override fun renderState(state: TokenDetailsViewState) {
        requireView().findViewById<ActionBarView>(ViewIds.actionBarView).titleView.text = state.title
        requireView().findViewById<AppCompatTextView>(ViewIds.contractAddressTextView).apply {
            text = state.contractAddress
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.nameTextView).apply {
            text = state.name
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.symbolTextView).apply {
            text = state.symbol
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.decimalsTextView).apply {
            text = state.decimals
        }
        requireView().findViewById<AppCompatButton>(ViewIds.editButton).apply {
            // GONE rather than INVISIBLE, so the button takes no space when the asset's origin is
            // not USER.
            visibility = if (state.isEditVisible) View.VISIBLE else View.GONE
        }
        requireView().findViewById<LinearLayout>(ViewIds.contentLayout).apply {
            // The content is set visible on each render, whatever its visibility was before.
            visibility = View.VISIBLE
        }
    }

    override fun showDialog(requestId: Int, buttonId: Int, editValue: String?, data: Bundle?) {
        when (requestId) {
            // Only the error dialog's request id is handled; callbacks with any other request id
            // are ignored.
            ERROR_REQUEST_ID -> viewModel.onErrorDismissed()
        }
    }

    private fun dismissErrorDialog() {
        // The safe cast skips a fragment under this tag that is not a DialogFragment.
        childFragmentManager.findFragmentByTag(ERROR_DIALOG_TAG)?.let { fragment ->
            (fragment as? DialogFragment)?.dismiss()
        }
    }

    private fun showErrorDialog() {
        // The tag check keeps repeated FailedState events from stacking several dialogs.
        if (null == childFragmentManager.findFragmentByTag(ERROR_DIALOG_TAG)) {
            AlertDialogFragment.builder().apply {
                setRequestId(ERROR_REQUEST_ID)
                setTitle(getString(R.string.error_dialog_title))
                setMessage(getString(R.string.error_error_occurred))
                setPositiveButtonText(getString(R.string.alert_button_close))
                show(childFragmentManager, ERROR_DIALOG_TAG)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Loading starts on each attach whose arguments hold a contract; without one, loadToken is
        // never called.
        arguments?.getString(ARGUMENT_ERC20_CONTRACT)?.let {
            viewModel.loadToken(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_token_details, container, false)
    }

    /**
     * Snackbars are anchored to the action bar view.
     */
    override fun getSnackbarAnchor(): View = requireView().findViewById(ViewIds.actionBarView)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both listeners only report the click; the view model decides which event follows.
        requireView().findViewById<ActionBarView>(ViewIds.actionBarView).buttonView.setOnClickListener {
            viewModel.onBackClicked()
        }
        requireView().findViewById<AppCompatButton>(ViewIds.editButton).setOnClickListener {
            viewModel.onEditClicked()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARGUMENT_ERC20_CONTRACT = "erc20_contract"

        private const val ERROR_DIALOG_TAG = "ERROR_DIALOG"
        private const val ERROR_REQUEST_ID = 2332

        fun newInstance(
            erc20Contract: String
        ): Fragment = TokenDetailsFragment().apply {
            // The contract goes into the arguments bundle so onAttach can read it back under the
            // same key.
            arguments = bundleOf(
                ARGUMENT_ERC20_CONTRACT to erc20Contract
            )
        }
    }
}
