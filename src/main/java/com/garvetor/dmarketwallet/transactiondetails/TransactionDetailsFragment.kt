/*
 * Shows the details of a single wallet transaction and passes user actions to a
 * TransactionDetailsPresenter view model. newInstance stores the transaction as a Parcelable
 * argument, and onAttach hands it to the view model with setTransaction. The view model then
 * pushes TransactionDetailsItem states to renderState and TransactionDetailsEvent events to
 * handleEvent. A Details state hides the loading spinner and fills every row of the layout.
 * EmptyState opens a single network-error dialog, and LoadingState asks the parent TransactionView
 * to refresh. Copy, close and dialog-result actions are forwarded to the view model, which does
 * the actual work.
 */
package com.garvetor.dmarketwallet.transactiondetails

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.alert.AlertDialogFragment
import com.garvetor.dmarketwallet.alert.DialogView
import com.garvetor.dmarketwallet.ui.view.ActionBarView
import com.garvetor.dmarketwallet.ui.view.StickingButton

internal class TransactionDetailsFragment : BaseFragment2<TransactionDetailsPresenter,
        TransactionDetailsItem, TransactionDetailsEvent, TransactionView>(), DialogView {

    /**
     * handleEvent calls refresh on parentViewModel, which is paired with this TransactionView
     * class.
     */
    override val parentViewModelClass = TransactionView::class

    override val viewModelClass = TransactionDetailsPresenter::class.java


    @SuppressLint("SetTextI18n")
    private fun showTransaction(details: TransactionDetailsItem.Details) {
        requireView().findViewById<AppCompatTextView>(ViewIds.txnHashTextView).text = details.txnHash

        // For asset items, the unit is the plural resource chosen by assetItemCount. For example,
        // value "2" with assetItemCount 2 gives "2 " followed by the plural form for 2. Otherwise
        // the unit is the asset type's ticker.
        requireView().findViewById<AppCompatTextView>(ViewIds.valueTextView).text = "${details.value} ${
            if (details.isAssetItem) {
                resources.getQuantityString(
                    R.plurals.transactions_amount_items,
                    details.assetItemCount
                )
            } else {
                details.assetType?.ticker
            }
        }"

        requireView().findViewById<AppCompatTextView>(ViewIds.txReceiptStatusTextView).setText(
            details.txReceiptStatus)

        // While the block height row is visible, a null blockHeight shows the pending string. When
        // the flag is false the text is left alone, and the next two statements hide the row.
        if (details.isBlockHeightVisible) {
            requireView().findViewById<AppCompatTextView>(ViewIds.blockHeightStatusTextView).text =
                details.blockHeight ?: getString(R.string.transaction_details_pending)
        }

        requireView().findViewById<AppCompatTextView>(ViewIds.blockHeightLabelTextView)
            .isVisible = details.isBlockHeightVisible

        requireView().findViewById<AppCompatTextView>(ViewIds.blockHeightStatusTextView)
            .isVisible = details.isBlockHeightVisible

        requireView().findViewById<AppCompatTextView>(ViewIds.timeStampStatusTextView).text =
            details.timeStamp

        // The contract row is shown only when contractAddress is non-null. Its label, value and
        // copy button are toggled together, so copyContractAddress can only be clicked when there
        // is an address to copy.
        val isContractAddressVisible = details.contractAddress != null

        requireView().findViewById<AppCompatTextView>(ViewIds.contractLabelTextView).isVisible =
            isContractAddressVisible

        requireView().findViewById<AppCompatTextView>(ViewIds.contractTextView).isVisible =
            isContractAddressVisible

        requireView().findViewById<StickingButton>(ViewIds.copyContractButton).isVisible =
            isContractAddressVisible

        if (isContractAddressVisible) {
            requireView().findViewById<AppCompatTextView>(ViewIds.contractTextView).text =
                details.contractAddress
        }

        requireView().findViewById<AppCompatTextView>(ViewIds.fromTextView).text =
            details.from

        requireView().findViewById<AppCompatTextView>(ViewIds.toTextView).text =
            details.to

        val isTxnFeeVisible = details.txnFee != null

        // The txFeeSatoshi block at the end of this method appends to this fee text. Because of
        // that, the fee text must be set before that block runs.
        if (isTxnFeeVisible) {
            requireView().findViewById<AppCompatTextView>(ViewIds.txnFeeTextView).text =
                details.txnFee
        }

        requireView().findViewById<AppCompatTextView>(ViewIds.txnFeeLabelTextView).isVisible = isTxnFeeVisible
        requireView().findViewById<AppCompatTextView>(ViewIds.txnFeeTextView).isVisible = isTxnFeeVisible

        val isGasLimitVisible = details.gasLimit != null

        if (isGasLimitVisible) {
            requireView().findViewById<AppCompatTextView>(ViewIds.gasLimitTextView).text =
                details.gasLimit
        }

        requireView().findViewById<AppCompatTextView>(ViewIds.gasLimitLabelTextView).isVisible = isGasLimitVisible
        requireView().findViewById<AppCompatTextView>(ViewIds.gasLimitTextView).isVisible = isGasLimitVisible

        // Gas used is shown for the same transactions that have a gas limit
        if (isGasLimitVisible) {
            // Gas used can still be null while the gas limit is known; in that case the pending
            // string fills the slot.
            requireView().findViewById<AppCompatTextView>(ViewIds.gasUsedTextView).text =
                details.gasUsed ?: getString(R.string.transaction_details_pending)
        }

        requireView().findViewById<AppCompatTextView>(ViewIds.gasUsedLabelTextView).isVisible = isGasLimitVisible
        requireView().findViewById<AppCompatTextView>(ViewIds.gasUsedTextView).isVisible = isGasLimitVisible

        val isGasPriceVisible = details.gasPrice != null

        if (isGasPriceVisible) {
            // The price and its ticker are joined with a space. For example, gasPrice "20" and
            // gasPriceTicker "X" give "20 X".
            requireView().findViewById<AppCompatTextView>(ViewIds.gasPriceTextView).text =
                "${details.gasPrice} ${details.gasPriceTicker}"
        }

        requireView().findViewById<AppCompatTextView>(ViewIds.gasPriceLabelTextView).isVisible = isGasPriceVisible
        requireView().findViewById<AppCompatTextView>(ViewIds.gasPriceTextView).isVisible = isGasPriceVisible


        // Handled like block height: a null timestamp shows the pending string. The row's
        // visibility is applied further down, after the nonce row.
        if (details.isBlockTimeStampVisible) {
            requireView().findViewById<AppCompatTextView>(ViewIds.blockTimeStampTextView).text =
                details.blockTimeStamp ?: getString(R.string.transaction_details_pending)
        }

        val isNonceVisible = details.nonce != null

        if (isNonceVisible) {
            requireView().findViewById<AppCompatTextView>(ViewIds.nonceTextView).text =
                details.nonce
        }

        requireView().findViewById<AppCompatTextView>(ViewIds.nonceLabelTextView).isVisible = isNonceVisible
        requireView().findViewById<AppCompatTextView>(ViewIds.nonceTextView).isVisible = isNonceVisible


        requireView().findViewById<AppCompatTextView>(ViewIds.blockTimeStampLabelTextView).isVisible =
            details.isBlockTimeStampVisible

        requireView().findViewById<AppCompatTextView>(ViewIds.blockTimeStampTextView).isVisible =
            details.isBlockTimeStampVisible

        val isConfirmationsVisible = details.confirmations != null

        if (isConfirmationsVisible) {
            requireView().findViewById<AppCompatTextView>(ViewIds.confirmationsTextView).text =
                details.confirmations
        }

        requireView().findViewById<AppCompatTextView>(ViewIds.confirmationsTextView).isVisible = isConfirmationsVisible
        requireView().findViewById<AppCompatTextView>(ViewIds.confirmationsLabelTextView).isVisible = isConfirmationsVisible

        val isTxSizeVisible = details.txSize != null

        if (isTxSizeVisible) {
            // The size is followed by the bytes string. For example, txSize "250" becomes "250 "
            // plus that string.
            requireView().findViewById<AppCompatTextView>(ViewIds.txnSizeTextView).text =
                "${details.txSize} ${getString(R.string.transaction_details_bytes)}"
        }

        requireView().findViewById<AppCompatTextView>(ViewIds.txnSizeTextView).isVisible = isTxSizeVisible
        requireView().findViewById<AppCompatTextView>(ViewIds.txnSizeLabelTextView).isVisible = isTxSizeVisible

        // Copy buttons for the sender and recipient follow their own flags from Details, not a
        // null check.
        requireView().findViewById<StickingButton>(ViewIds.copyFromButton).isVisible =
            details.isFromCopyVisible

        requireView().findViewById<StickingButton>(ViewIds.copyToButton).isVisible =
            details.isToCopyVisible

        // Appends to whatever the fee view holds at this point. When txnFee is present, the fee
        // text was just reset above, so each render adds exactly one satoshi suffix. For example,
        // "0.0001" with txFeeSatoshi 10000 becomes "0.0001 (10000 " plus the satoshi string and
        // ")".
        details.txFeeSatoshi?.let {
            requireView().findViewById<AppCompatTextView>(ViewIds.txnFeeTextView).apply {
                text =
                    "${text} (${details.txFeeSatoshi} ${getString(R.string.transaction_details_satoshi)})"
            }
        }
    }

    /**
     * Fades the spinner in or out over 250 ms. When the fragment is not added, it switches
     * visibility directly with no animation.
     */
    private fun setSpinnerVisible(visible: Boolean) {

        val spinner = requireView().findViewById<FrameLayout>(ViewIds.spinnerLayout)

        // Returns early when the spinner is already in the requested state. For example, hiding an
        // already GONE spinner does nothing and starts no animation.
        if (visible == (spinner.visibility == VISIBLE)) return

        if (visible) {
            if (!isAdded) {
                spinner.visibility = VISIBLE
                return
            }

            spinner.alpha = 0f
            spinner.visibility = VISIBLE
            spinner.animate().alpha(1f).setDuration(250)
        } else {
            if (!isAdded) {
                spinner.visibility = GONE
                return
            }

            // Alpha is forced to 1 before fading out, so a hide that interrupts a fade-in still
            // animates from fully opaque.
            spinner.alpha = 1f
            spinner.visibility = VISIBLE
            // The end action sets GONE and restores alpha to 1, so the next show starts from a
            // known state. It does this only if the fragment is still added when the animation
            // finishes.
            spinner.animate().alpha(0f).withEndAction {
                if (isAdded) {
                    spinner.visibility = GONE
                    spinner.alpha = 1f
                }
            }.setStartDelay(100).setDuration(250)
        }
    }

    private fun showNetworkErrorDialog() {
        // The tag check stops repeated EmptyState events from stacking several error dialogs.
        if (childFragmentManager.findFragmentByTag("ERROR_DIALOG") == null) {
            AlertDialogFragment.builder().apply {
                setMessage(getString(R.string.error_no_network_connection))
                setPositiveButtonText(getString(R.string.alert_button_close))
            }.show(childFragmentManager, "ERROR_DIALOG")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each listener only forwards the click. Closing and clipboard copying are handled by the
        // view model.
        requireView().findViewById<ActionBarView>(ViewIds.actionBarView).buttonView.setOnClickListener {
            viewModel.onCloseClicked()
        }

        requireView().findViewById<StickingButton>(ViewIds.copyTxnHashButton).setOnClickListener {
            viewModel.copyTxnHash()
        }

        requireView().findViewById<StickingButton>(ViewIds.copyContractButton).setOnClickListener {
            viewModel.copyContractAddress()
        }

        requireView().findViewById<StickingButton>(ViewIds.copyFromButton).setOnClickListener {
            viewModel.copyFromAddress()
        }

        requireView().findViewById<StickingButton>(ViewIds.copyToButton).setOnClickListener {
            viewModel.copyToAddress()
        }
    }

    /**
     * Event types other than EmptyState and LoadingState fall through the when and are ignored.
     */
    override fun handleEvent(event: TransactionDetailsEvent) {
        when (event) {
            is EmptyState -> {
                showNetworkErrorDialog()
            }
            is LoadingState -> {
                // If there is no parent view model, nothing is refreshed.
                parentViewModel?.refresh()
            }
        }
    }

    /**
     * States other than Details are ignored, so the spinner stays as it was until Details arrives.
     */
    override fun renderState(state: TransactionDetailsItem) {
        if (state is TransactionDetailsItem.Details) {
            // The spinner is hidden before the fields are filled.
            setSpinnerVisible(false) //hide
            showTransaction(state)
        }
    }

    override fun getSnackbarAnchor(): View? {
        // Uses the nullable view, so this returns null instead of throwing when the view is not
        // created.
        return view?.findViewById<ActionBarView>(ViewIds.actionBarView)
    }

    companion object {
        /**
         * The "wallet_transaction" key must match the one read in onAttach. A null transaction is
         * stored as a null value under that key.
         */
        fun newInstance(transaction: Parcelable?): Fragment = TransactionDetailsFragment().apply {
            arguments = bundleOf("wallet_transaction" to transaction)
        }
    }

    /**
     * Despite the name, this shows nothing. It only forwards the dialog's result to the view
     * model.
     */
    override fun showDialog(requestId: Int, buttonId: Int, editValue: String?, data: Bundle?) {
        viewModel.onDialogResult(requestId, buttonId, editValue, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This runs before onCreateView, so the view model has the transaction before any state is
        // rendered. Missing arguments give it null.
        viewModel.setTransaction(arguments?.getParcelable("wallet_transaction"))
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.fragment_transaction_details,
            container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
