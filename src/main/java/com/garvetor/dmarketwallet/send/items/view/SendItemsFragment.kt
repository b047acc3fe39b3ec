/*
 * Confirmation screen for sending items. It takes an array of parcelables from its arguments,
 * hands it to the view model on attach, and wires the buttons and the receiver address field to
 * view-model calls. Rendering switches between a single-item and a multi-item header and shows or
 * hides the receiver error. One-off events from the view model go to the parent view model, the
 * address field, tagged child dialogs or a scan request. Scanned content comes back through
 * onScanResult, and dialog results are forwarded to the view model.
 */
package com.garvetor.dmarketwallet.send.items.view

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import com.garvetor.dmarketwallet.util.createIconText
import com.garvetor.dmarketwallet.callback.showErrorText
import com.garvetor.dmarketwallet.alert.AlertDialogFragment
import com.garvetor.dmarketwallet.alert.DialogView
import com.garvetor.dmarketwallet.g.d.qrscan.BaseScanFragment
import com.garvetor.dmarketwallet.send.items.view.SendItemsConfirmationViewState.SendItemsHeader
import com.garvetor.dmarketwallet.ui.view.ActionBarView
import com.garvetor.dmarketwallet.ui.view.ErrorStateEditText
import com.garvetor.dmarketwallet.util.TextChangeWatcher
import com.facebook.drawee.view.SimpleDraweeView
import kotlin.reflect.KClass

/**
 * [Fragment] that serves as a confirmation screen of sending items. Allows the user to edit
 * receiver's address before submitting a transaction.
 */
internal class SendItemsFragment : BaseScanFragment<SendItemsConfirmationViewModel, SendItemsConfirmationViewState, SendItemsEvent, NotificationsView>(), DialogView {

    /**
     * This is the type of the parent view model behind parentViewModel; the event handler forwards
     * some calls to it and skips them when it is null.
     */
    override val parentViewModelClass: KClass<NotificationsView> = NotificationsView::class

    override val viewModelClass = SendItemsConfirmationViewModel::class.java

    /**
     * Snackbars anchor to the action bar; requireView throws if it is called while no view exists.
     */
    override fun getSnackbarAnchor(): View? = requireView().findViewById<ActionBarView>(ViewIds.ID_ACTION_BAR)

    /**
     * Each listed event type maps to one reaction. Because the when is used as a statement, any
     * other SendItemsEvent subtype matches no branch and is ignored.
     */
    override fun handleEvent(event: SendItemsEvent) {
        when (event) {
            is NotificationsLoadingState -> parentViewModel?.showNoNotifications()
            is NotificationsEmptyState -> parentViewModel?.showLoading()
            is ReceiverAddressEffect -> requireView().findViewById<ErrorStateEditText>(ViewIds.ID_RECEIVER_EDIT_TEXT).setText(event.receiverAddress)
            is NotificationsClosedState -> showNetworkErrorDialog()
            is NotificationsReadyState -> dismissNetworkErrorDialog()
            is NotificationsErrorState -> requestScan()
            is TransactionDetailsEvent -> parentViewModel?.showNotification(event.transactionDetails)
            is NotificationsOpenState -> showSendingUnavailableDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_send_items_confirmation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showErrorText(resources, requireView().findViewById<AppCompatTextView>(ViewIds.ID_RECEIVER_ERROR_TEXT_VIEW))
        requireView().findViewById<AppCompatButton>(ViewIds.ID_BUTTON_SCAN).text = requireContext().createIconText(
            R.string.send_currency_button_scan,
            R.drawable.scan
        )
        // The action bar's button cancels, and its action view starts a scan; the separate scan
        // button further down opens the address book instead.
        requireView().findViewById<ActionBarView>(ViewIds.ID_ACTION_BAR).buttonView.setOnClickListener { viewModel.onCancel() }
        requireView().findViewById<ActionBarView>(ViewIds.ID_ACTION_BAR).actionView.setOnClickListener { viewModel.onScanClick() }
        // Every edit passes the full current text of the field to clearReceiverError.
        requireView().findViewById<ErrorStateEditText>(ViewIds.ID_RECEIVER_EDIT_TEXT).addTextChangedListener(
            TextChangeWatcher.onTextChanged { text: CharSequence?, _, _, _ -> viewModel.clearReceiverError(text.toString()) }
            )
        requireView().findViewById<AppCompatButton>(ViewIds.ID_BUTTON_SCAN).setOnClickListener { viewModel.onAddressBookClick() }
        requireView().findViewById<AppCompatButton>(ViewIds.ID_BUTTON_PASTE).setOnClickListener { viewModel.onPaste() }
        // Submit reads the field at click time, so whatever was typed or set by an event is what
        // gets passed to submit.
        requireView().findViewById<AppCompatButton>(ViewIds.ID_BUTTON_SUBMIT).setOnClickListener {
            viewModel.submit(requireView().findViewById<ErrorStateEditText>(ViewIds.ID_RECEIVER_EDIT_TEXT).text.toString())
        }
    }

    override fun onScanResult(content: String?) {
        // The nullable scanned content is handed unchanged to validateAddress rather than written
        // into the field here.
        viewModel.validateAddress(content)
    }

    private fun showNetworkErrorDialog() {
        // The tag lookup keeps at most one network-error dialog; repeated events while it is
        // attached do nothing.
        if (childFragmentManager.findFragmentByTag(DIALOG_NETWORK_ERROR) == null) {
            with(AlertDialogFragment.builder()) {
                setMessage(getString(R.string.error_no_network_connection))
                setNegativeButtonText(getString(R.string.alert_button_close))
                show(childFragmentManager, DIALOG_NETWORK_ERROR)
            }
        }
    }

    private fun showSendingUnavailableDialog() {
        // This follows the same single-instance rule under its own tag, so this dialog and the
        // network dialog can be shown together.
        if (childFragmentManager.findFragmentByTag(DIALOG_SENDING_UNAVAILABLE) == null) {
            with(AlertDialogFragment.builder()) {
                setTitle(getString(R.string.warning))
                setMessage(getString(R.string.sending_unavailable_dialog_message))
                setNegativeButtonText(getString(R.string.ok))
                show(childFragmentManager, DIALOG_SENDING_UNAVAILABLE)
            }
        }
    }

    private fun dismissNetworkErrorDialog() {
        // Nothing happens when no dialog carries the tag, and the dismiss call only runs if the
        // tagged fragment is a DialogFragment.
        childFragmentManager.findFragmentByTag(DIALOG_NETWORK_ERROR)?.let {
            if (it is DialogFragment) {
                it.dismiss()
            }
        }
    }

    override fun render(state: SendItemsConfirmationViewState) {
        // Each branch sets the visibility of both headers explicitly, so switching between Single
        // and Multiple never leaves both headers visible.
        when (state.header) {
            is SendItemsHeader.Single -> {
                requireView().findViewById<FrameLayout>(ViewIds.ID_HEADER_MULTIPLE_ITEMS).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(ViewIds.ID_HEADER_SINGLE_ITEM).visibility = View.VISIBLE
                requireView().findViewById<SimpleDraweeView>(ViewIds.ID_ITEM_PICTURE).setImageURI(state.header.imageUrl)
                // Missing titles fall back to placeholder strings; for example, a null gameTitle
                // shows asset_item_unknown_game_title.
                requireView().findViewById<AppCompatTextView>(ViewIds.ID_ITEM_GAME).text = state.header.gameTitle
                    ?: getString(R.string.asset_item_unknown_game_title)
                requireView().findViewById<AppCompatTextView>(ViewIds.ID_ITEM_TITLE).text = state.header.title
                    ?: getString(R.string.asset_item_unknown_title)
            }
            is SendItemsHeader.Multiple -> {
                requireView().findViewById<ConstraintLayout>(ViewIds.ID_HEADER_SINGLE_ITEM).visibility = View.GONE
                requireView().findViewById<FrameLayout>(ViewIds.ID_HEADER_MULTIPLE_ITEMS).visibility = View.VISIBLE
                requireView().findViewById<AppCompatTextView>(ViewIds.ID_ITEM_COUNT).text = state.header.itemCount
            }
        }

        // A resource id of 0 means no error: the field leaves its error state and the message
        // hides. Any other id is shown as a string resource and puts the field into its error
        // state.
        if (state.receiverErrorResourceId == 0) {
            requireView().findViewById<ErrorStateEditText>(ViewIds.ID_RECEIVER_EDIT_TEXT).setErrorState(false)
            requireView().findViewById<AppCompatTextView>(ViewIds.ID_RECEIVER_ERROR_TEXT_VIEW).visibility = View.GONE
        } else {
            requireView().findViewById<ErrorStateEditText>(ViewIds.ID_RECEIVER_EDIT_TEXT).setErrorState(true)
            requireView().findViewById<AppCompatTextView>(ViewIds.ID_RECEIVER_ERROR_TEXT_VIEW).setText(state.receiverErrorResourceId)
            requireView().findViewById<AppCompatTextView>(ViewIds.ID_RECEIVER_ERROR_TEXT_VIEW).visibility = View.VISIBLE
        }

        // Enablement comes straight from state, so the view model alone decides when paste and
        // submit are allowed.
        requireView().findViewById<AppCompatButton>(ViewIds.ID_BUTTON_PASTE).isEnabled = state.isPasteEnabled
        requireView().findViewById<AppCompatButton>(ViewIds.ID_BUTTON_SUBMIT).isEnabled = state.isSendEnabled
    }

    override fun showDialog(requestId: Int, buttonId: Int, editValue: String?, data: Bundle?) {
        // Request id, button id, edited value and extras are forwarded unchanged, so the view
        // model decides what each button means.
        viewModel.onDialogResult(requestId, buttonId, editValue, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Items are handed over in onAttach, before the view is created; a missing argument yields
        // an empty array rather than null.
        viewModel.setItems(arguments?.getParcelableArray(KEY_ITEM_LIST) ?: emptyArray())
    }

    companion object {

        /**
         * This argument key is shared by newInstance and onAttach. The two dialog tags are what
         * the show and dismiss helpers look up in childFragmentManager.
         */
        private const val KEY_ITEM_LIST = "items"
        private const val DIALOG_NETWORK_ERROR = "network_error"
        private const val DIALOG_SENDING_UNAVAILABLE = "sending_unavailable_dialog"

        /**
         * In the shown code this is the only place that stores the items. A fragment created any
         * other way has null arguments, so the view model receives an empty array.
         */
        fun newInstance(items: Array<Parcelable>): Fragment = SendItemsFragment().apply {
            arguments = bundleOf(KEY_ITEM_LIST to items)
        }
    }
}
