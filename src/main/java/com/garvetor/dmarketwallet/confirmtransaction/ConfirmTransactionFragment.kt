/*
 * Shows a transaction's details for the user to confirm and passes the user's choice up to a
 * parent view model. onViewCreated connects the confirm, show-more and close buttons to the view
 * model, then hands it the parcelled details and screen type that newInstance put in the
 * arguments. The view model answers in two ways. renderState redraws every field from the full
 * state and hides rows whose value is null. handleEvent passes confirm and close on to
 * parentViewModel. A back press first lets the view model clear its interactor cache and then runs
 * the base handling.
 */
package com.garvetor.dmarketwallet.confirmtransaction

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.ui.view.ActionBarView
import com.facebook.drawee.view.SimpleDraweeView
import kotlin.reflect.KClass

internal class ConfirmTransactionFragment :
    BaseFragment2<ConfirmTransactionViewModel, ConfirmTransactionViewState, ConfirmTransactionEvent, ConfirmTransactionNavigator>() {

    override val viewModelClass: Class<ConfirmTransactionViewModel> = ConfirmTransactionViewModel::class.java

    override val viewModelKClass: KClass<ConfirmTransactionNavigator> =
        ConfirmTransactionNavigator::class

    /**
     * Snackbars are anchored to the action bar. requireView throws if this is called while the
     * fragment has no view.
     */
    override fun getSnackbarAnchor(): View = requireView()
        .findViewById<ActionBarView>(ViewIds.actionBar)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_confirm_transaction, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Confirm does not act here. The view model answers with a ScreenTypeState event, which
        // handleEvent forwards.
        requireView().findViewById<AppCompatButton>(ViewIds.btnConfirm).setOnClickListener { viewModel.onDetailsRequested() }
        requireView().findViewById<LinearLayout>(ViewIds.btnShowMore).setOnClickListener { viewModel.toggleShowMore() }
        requireView().findViewById<ActionBarView>(ViewIds.actionBar).buttonView.setOnClickListener { viewModel.onCloseClicked() }

        // Runs after the listeners are set. A missing details entry reaches the view model as
        // null, so no state is published. A missing screen type falls back to CURRENCY_TRANSACTION
        // there.
        viewModel.setTransactionDetails(
            arguments?.getParcelable(TRANSACTION_DETAILS),
            arguments?.getString(SCREEN_TYPE)
        )
    }

    /**
     * If parentViewModel is null, both events are dropped without any action.
     */
    override fun handleEvent(event: ConfirmTransactionEvent) {
        when (event) {
            is ScreenTypeState -> parentViewModel?.onConfirmClicked(event.screenType)
            is CloseEvent -> parentViewModel?.onCloseClicked()
        }
    }

    override fun handleBackPress(): Boolean {
        // Called before the base handling, so the cache is cleared whatever the base returns.
        viewModel.onCancel()
        return super.handleBackPress()
    }

    /**
     * Each call sets every view from the given state alone. A null field hides both its label and
     * its value.
     */
    @SuppressLint("SetTextI18n")
    override fun renderState(state: ConfirmTransactionViewState) = with(requireView()) {
        // GONE rather than INVISIBLE, so hidden rows take up no space in the layout.
        fun Boolean.visibleOrGone(): Int = if (this) View.VISIBLE else View.GONE

        findViewById<ActionBarView>(ViewIds.actionBar).setBackgroundResource(state.barBackgroundRes)

        state.amount.let { amount ->
            findViewById<AppCompatTextView>(ViewIds.tvAmountLabel).apply {
                visibility = (amount != null).visibleOrGone()
                if (amount != null) {
                    text = getString(R.string.confirm_transaction_amount_template_label, state.assetTicker)
                }
            }
            findViewById<AppCompatTextView>(ViewIds.tvAmount).apply {
                visibility = (amount != null).visibleOrGone()
                if (amount != null) {
                    // For example, amount "0.5" with ticker "BTC" shows "0.5 BTC". When amount is
                    // null, the text is left as it was, but the view is hidden.
                    text = amount + " " + state.assetTicker
                }
            }
        }

        state.feeAmount.let { feeAmount ->
            findViewById<AppCompatTextView>(ViewIds.tvNetworkFeeLabel).visibility = (feeAmount != null).visibleOrGone()
            findViewById<AppCompatTextView>(ViewIds.tvNetworkFee).apply {
                visibility = (feeAmount != null).visibleOrGone()
                if (feeAmount != null) {
                    text = feeAmount + " " + state.feeAssetTicker
                }

                // Reads back the text set just above. For example, "0.001 ETH" with feeUsdRate
                // "1.20" becomes "0.001 ETH (1.20 " plus the usd string plus ")".
                if (feeAmount != null && state.feeUsdRate != null) {
                    text = "$text (${state.feeUsdRate} ${getString(R.string.usd)})"
                }
            }
        }

        state.gasLimit.let { gasLimit ->
            findViewById<AppCompatTextView>(ViewIds.tvGasLimitLabel).visibility = (gasLimit != null).visibleOrGone()
            findViewById<AppCompatTextView>(ViewIds.tvGasLimit).apply {
                visibility = (gasLimit != null).visibleOrGone()
                if (gasLimit != null) {
                    text = gasLimit
                }
            }
        }

        state.gasPriceGwei.let { gasPrice ->
            findViewById<AppCompatTextView>(ViewIds.tvGasPriceLabel).visibility = (gasPrice != null).visibleOrGone()
            findViewById<AppCompatTextView>(ViewIds.tvGasPrice).apply {
                visibility = (gasPrice != null).visibleOrGone()
                if (gasPrice != null) {
                    text = gasPrice
                }
            }
        }

        // Sender and receiver are always written, even when null. The receiver may span two lines
        // once the Bitcoin name arrives.
        findViewById<AppCompatTextView>(ViewIds.tvSendFrom).text = state.from
        findViewById<AppCompatTextView>(ViewIds.tvSendTo).text = state.to

        findViewById<FrameLayout>(ViewIds.containerMultipleItems).visibility = (state.itemsCount != null).visibleOrGone()
        // The view model sets itemsCount only when there is more than one item, so this container
        // never shows a count of 1.
        state.itemsCount?.let {
            findViewById<AppCompatTextView>(ViewIds.tvItemCount).text = it.toString()
        }

        findViewById<ConstraintLayout>(ViewIds.containerSingleItem).apply {
            // The single-item card needs all three values. If any one is null, the whole card is
            // hidden.
            val isVisible = state.itemImageUri != null
                    && state.itemTitle != null
                    && state.itemGameTitle != null

            visibility = isVisible.visibleOrGone()

            // Views are looked up from the fragment's root, not from this container
            this@with.findViewById<View>(ViewIds.dividerItemsDetails).visibility =
                (state.itemsCount != null || isVisible).visibleOrGone()

            // The item views are only updated while the card is shown, so hidden views keep their
            // earlier values.
            if (isVisible) {
                state.itemImageUri
                    ?.let { this@with.findViewById<SimpleDraweeView>(ViewIds.ivItemImage).setImageURI(it) }

                state.itemTitle?.let { this@with.findViewById<AppCompatTextView>(ViewIds.tvItemTitle).text = it }
                state.itemGameTitle?.let { this@with.findViewById<AppCompatTextView>(ViewIds.tvGameTitle).text = it }
            }
        }

        findViewById<LinearLayout>(ViewIds.btnShowMore).apply {
            // The button needs both the flag and some text to reveal. The view model sets both
            // only when there is more than one unspent output.
            val isVisible = state.isShowAllAddressesButtonVisible && state.additionalAddresses != null
            visibility = isVisible.visibleOrGone()
            if (isVisible) {
                this@with.findViewById<AppCompatTextView>(ViewIds.tvSendAdditionalFrom).text = state.additionalAddresses
                // The label and arrow show the current expanded state: "show less" with an up
                // arrow when expanded, "show more" with a down arrow when collapsed.
                if (state.isAllAddressesVisible) {
                    this@with.findViewById<AppCompatTextView>(ViewIds.tvShowMore).setText(R.string.confirm_transaction_show_less_label)
                    this@with.findViewById<AppCompatImageView>(ViewIds.ivShowMoreArrow).setImageResource(R.drawable.arrow_up)
                } else {
                    this@with.findViewById<AppCompatTextView>(ViewIds.tvShowMore).setText(R.string.confirm_transaction_show_more_label)
                    this@with.findViewById<AppCompatImageView>(ViewIds.ivShowMoreArrow).setImageResource(R.drawable.arrow_down)
                }
            }
        }

        // This sits outside the button block, so the extra addresses follow isAllAddressesVisible
        // even while the button itself is hidden.
        findViewById<AppCompatTextView>(ViewIds.tvSendAdditionalFrom).visibility = state.isAllAddressesVisible.visibleOrGone()
    }

    companion object Factory {
        private const val TRANSACTION_DETAILS = "transaction_details"
        private const val SCREEN_TYPE = "screen_type"

        /**
         * The screen type is stored by its enum name and read back with ScreenType.valueOf. The
         * item is read back as TransactionDetails.
         */
        fun newInstance(item: Parcelable?, screenType: ScreenType) = ConfirmTransactionFragment().apply {
            arguments = bundleOf(
                TRANSACTION_DETAILS to item,
                SCREEN_TYPE to screenType.name
            )
        }
    }
}
