/*
 * Drives the send-currency screen: typing, clicks, slider moves and scan results go into the view
 * model, and the view model answers with full states for renderState and one-off TransferEvent
 * values for onEvent. renderState redraws each field's error, the fee readout and the fee controls
 * from a single SendCurrencyViewState. onEvent writes text into fields, opens or closes dialogs,
 * or calls the parent view model. Writing text into a field fires its watcher, so the watchers and
 * setAmountText have to stay in step to tell the user's input apart from the app's.
 */
package com.garvetor.dmarketwallet.sendcurrency

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.callback.createIconText
import com.garvetor.dmarketwallet.callback.showErrorText
import com.garvetor.dmarketwallet.callback.showWarningText
import com.garvetor.dmarketwallet.alert.AlertDialogFragment
import com.garvetor.dmarketwallet.alert.DialogView
import com.garvetor.dmarketwallet.g.d.qrscan.BaseScanFragment
import com.garvetor.dmarketwallet.sendcurrency.SendCurrencyViewState.Fee.BitcoinAdvancedFee
import com.garvetor.dmarketwallet.sendcurrency.SendCurrencyViewState.Fee.BitcoinSimpleFee
import com.garvetor.dmarketwallet.sendcurrency.SendCurrencyViewState.Fee.GasAdvancedFee
import com.garvetor.dmarketwallet.sendcurrency.SendCurrencyViewState.Fee.GasSimpleFee
import com.garvetor.dmarketwallet.sendcurrency.SendCurrencyViewState.Fee.NoneFee
import com.garvetor.dmarketwallet.sendcurrency.SendCurrencyViewState.Fee.SimpleFee
import com.garvetor.dmarketwallet.util.DecimalInputFilter
import com.garvetor.dmarketwallet.util.SeekBarListener
import com.garvetor.dmarketwallet.util.TextChangeWatcher
import com.garvetor.dmarketwallet.util.emptyString
import com.garvetor.dmarketwallet.util.hideKeyboard
import kotlinx.android.synthetic.main.fragment_send_currency.*

internal class SendCurrencyFragment : BaseScanFragment<SendCurrencyViewModel,
    SendCurrencyViewState, TransferEvent, DetailsView>(), DialogView {

    override val viewModelClass = SendCurrencyViewModel::class.java

    override val parentViewModelClass = DetailsView::class

    companion object {
        /**
         * The "asset_name" and "currency_scale" keys must match the ones read in onAttach and
         * onViewCreated, or those reads fall back to their defaults.
         */
        fun newInstance(assetName: String, currencyScale: Int): Fragment {
            return SendCurrencyFragment().apply {
                arguments = bundleOf(
                    "asset_name" to assetName,
                    "currency_scale" to currencyScale
                )
            }
        }
    }

    // Built on each call rather than stored, so the array holds the views of the current layout;
    // call it only after onCreateView has inflated fragment_send_currency.
    private fun getAdvancedModeViews() = arrayOf<View>(
        advancedModeTextView,
        advancedModeSwitch
    )

    private fun getSendingFeeViews() = arrayOf<View>(
        sendingFeeSeekBar,
        sendingFeeSlowTextView,
        sendingFeeFastTextView
    )

    // Each listener set here calls the view model with the field's new raw string, so input is
    // checked there and never here.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showErrorText(resources, receiverErrorTextView)
        showErrorText(resources, amountErrorTextView)
        showErrorText(resources, gasLimitErrorTextView)
        showErrorText(resources, gasPriceErrorTextView)
        showWarningText(resources, gasLimitWarningTextView)
        showWarningText(resources, gasPriceWarningTextView)
        showWarningText(resources, satoshiPerByteWarningTextView)
        scanButton.text = createIconText(
            context,
            R.string.send_currency_button_scan,
            R.drawable.scan
        )

        // setText also fires this watcher, so an address written by a ReceiverEvent goes back to
        // the view model just like typed text.
        receiverEditText.addTextChangedListener(
            TextChangeWatcher { s, _, _, _ ->
                viewModel.onReceiverChanged(s.toString())
            }
        )
        // The scale comes from the "currency_scale" argument and is 0 when the arguments or the
        // key are missing.
        amountEditText.filters = arrayOf(
            DecimalInputFilter(arguments?.getInt("currency_scale", 0) ?: 0)
        )
        amountEditText.addTextChangedListener(
            TextChangeWatcher { s, _, _, _ ->
                viewModel.onAmountChanged(
                    amount = s.toString(),
                    // a non-null tag marks text set by the app rather than typed by the user
                    isFromUser = isAdded && amountEditText.tag == null
                )
            }
        )
        // The view model handles the max action; setActionEnabled in renderState decides whether
        // it can be clicked.
        actionTextLayout.setOnActionClickListener {
            viewModel.onMaxClicked()
        }
        scanButton.setOnClickListener {
            viewModel.onScanClicked()
        }
        pasteButton.setOnClickListener {
            viewModel.onClipboardPasted()
        }
        advancedModeSwitch.setOnClickListener {
            viewModel.toggleGasAdvancedMode()
        }
        // MoveTouchListener eats ACTION_MOVE, so the switch never gets drag events and only the
        // click above changes it through the view model.
        advancedModeSwitch.setOnTouchListener(MoveTouchListener)
        // The fromUser check keeps the progress set by a DetailsItemState event from being sent
        // back to the view model as a new choice.
        sendingFeeSeekBar.setOnSeekBarChangeListener(
            SeekBarListener { _, progress, fromUser ->
                if (fromUser) {
                    viewModel.onFeeSliderChanged(progress)
                }
            }
        )
        gasLimitEditText.addTextChangedListener(
            TextChangeWatcher { s, _, _, _ ->
                viewModel.onGasLimitChanged(s.toString())
            }
        )
        gasPriceEditText.addTextChangedListener(
            TextChangeWatcher { s, _, _, _ ->
                viewModel.onGasPriceChanged(s.toString())
            }
        )
        gasDataEditText.addTextChangedListener(
            TextChangeWatcher { s, _, _, _ ->
                viewModel.onGasDataChanged(s.toString())
            }
        )
        gasLimitInfoButton.setOnClickListener {
            viewModel.showGasLimitInfo()
        }
        gasPriceInfoButton.setOnClickListener {
            viewModel.showGasPriceInfo()
        }
        // The current field texts are passed in at the moment of the click.
        sendButton.setOnClickListener {
            viewModel.onSendClicked(
                receiver = receiverEditText.text.toString(),
                amount = amountEditText.text.toString()
            )
        }
        // A tap on empty space in the root layout closes the soft keyboard.
        rootLayout.setOnClickListener {
            activity?.hideKeyboard()
        }
        satoshiPerByteEditText.addTextChangedListener(
            TextChangeWatcher { s, _, _, _ ->
                viewModel.onSatoshiPerByteChanged(s.toString())
            }
        )
    }

    // The raw scan content, possibly null, goes straight to the view model.
    override fun onScanResult(content: String?) {
        viewModel.onPaymentContentReceived(content)
    }

    // Only ReceiverEvent, and AmountEvent while the amount field has focus, get past the when;
    // every other branch returns. Those two then put the amount cursor at the end, so "12.5" gives
    // setSelection(4).
    override fun onEvent(event: TransferEvent) {
        when {
            event is ReceiverEvent -> {
                // The address goes in first and the amount second; focus then moves to the amount
                // field, so the cursor step below acts on the field the user is in.
                receiverEditText.setText(event.receiverAddress)
                event.amount?.let { setAmountText(it) }
                amountEditText.requestFocus()
            }
            event is AmountEvent -> {
                setAmountText(event.amount)
                if (!amountEditText.hasFocus()) return
            }
            event is GasEvent -> {
                // All three setText calls fire their watchers, so the view model gets these values
                // back through onGasLimitChanged, onGasPriceChanged and onGasDataChanged.
                gasLimitEditText.setText(event.gasLimit)
                gasPriceEditText.setText(event.gasPrice)
                gasDataEditText.setText(event.gasData)
                return
            }
            event is DetailsItemState -> {
                // Setting progress from code reports fromUser = false, so the slider listener
                // ignores it.
                sendingFeeSeekBar.progress = event.count
                return
            }
            event is TickerGasLimitEvent -> {
                showGasLimitDialog(event.ticker, event.defaultGasLimit, event.maximalGasLimit)
                return
            }
            event is DetailsNoneState -> {
                showGasPriceDialog()
                return
            }
            event is DetailsPageState -> {
                // event.page is used as the dialog's request id, and showDialog sends it back with
                // the result.
                showNetworkErrorDialog(event.page)
                return
            }
            event is DetailsIdleState -> {
                dismissNetworkErrorDialog()
                return
            }
            event is DetailsLoadingState -> {
                parentViewModel?.showError()
                return
            }
            event is DetailsEmptyState -> {
                // requestScan belongs to BaseScanFragment; its result comes back through
                // onScanResult.
                requestScan()
                return
            }
            event is TransactionDetailsEvent -> {
                parentViewModel?.showDetails(event.transactionDetails)
                return
            }
            else -> return
        }
        // Only reached by the two fall-through cases above.
        amountEditText.apply {
            setSelection(text?.length ?: 0)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun renderState(state: SendCurrencyViewState) {
        // Errors are checked top to bottom (receiver, amount, gas limit, gas price), and this flag
        // makes only the first error that is off-screen scroll the page.
        var isScrolledToError = false

        // A resource id of 0 means no error here, and the same holds for every error and warning
        // id in this method.
        if (state.receiverErrorResourceId == 0) {
            with(receiverEditText) {
                setErrorState(false)
            }
            with(receiverErrorTextView) {
                isVisible = false
            }
        } else {
            with(receiverEditText) {
                setErrorState(true)
            }
            with(receiverErrorTextView) {
                setText(state.receiverErrorResourceId)
                isVisible = true
                // Scrolls only when the page has moved past the label. With scrollY 800 and a
                // label top of 120, it posts scrollTo(0, 120). If the label is still below the top
                // edge, nothing moves.
                if (scrollView.scrollY > receiverLabelTextView.top) {
                    with(scrollView) {
                        // Posting waits for the layout pass that follows the visibility changes
                        // above, so the scroll uses the new positions.
                        post {
                            scrollTo(
                                0,
                                receiverLabelTextView.top
                            )
                        }
                    }

                    isScrolledToError = true
                }
            }
        }

        pasteButton.isEnabled = state.isPasteEnabled
        amountLabelTextView.text =
            resources.getString(R.string.send_currency_amount_label_template, state.assetTicker)
        actionTextLayout.setActionEnabled(state.isMaxEnabled)

        if (state.amountErrorResourceId == 0) {
            with(amountEditText) {
                setErrorState(false)
            }
            with(amountErrorTextView) {
                isVisible = false
            }
        } else {
            with(amountEditText) {
                setErrorState(true)
            }
            with(amountErrorTextView) {
                setText(state.amountErrorResourceId)
                isVisible = true
                // A receiver error that already scrolled wins, so the page never jumps twice in
                // one render.
                if (!isScrolledToError &&
                    scrollView.scrollY > amountLabelTextView.top
                ) {
                    with(scrollView) {
                        post {
                            scrollTo(
                                0,
                                amountLabelTextView.top
                            )
                        }
                    }

                    isScrolledToError = true
                }
            }
        }

        // The notice text is rebuilt on every render while shown; when hidden, it keeps its old
        // text.
        erc20NoticeLayout.isVisible = state.isErc20NoticeShown
        if (state.isErc20NoticeShown) {
            val text = SpannableStringBuilder(getString(R.string.send_currency_erc20_notice))

            // The balance line is added only when both the balance and its ticker are non-null.
            if (state.erc20NoticeBalance != null && state.erc20NoticeBalanceTicker != null) {
                text
                    .appendln()
                    .append(getString(R.string.send_currency_erc20_notice_balance))
                    .appendln()

                // The colour span starts after the heading lines, so only the balance and ticker
                // are tinted. A balance of "12.5" and a ticker of "T" add "12.5 T", and the span
                // covers those six characters.
                val startIndex = text.length

                text.append(state.erc20NoticeBalance + " " + state.erc20NoticeBalanceTicker)

                text.setSpan(
                    ForegroundColorSpan(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.send_currency_erc20_notice_balance_text,
                            null
                        )
                    ),
                    startIndex,
                    text.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            erc20NoticeTextView.text = text
        }

        // Read once into a local so the smart casts in the when below apply to one fixed value.
        val fee = state.fee

        // Except for NoneFee, a null value uses isInvisible, which keeps its layout space, while
        // NoneFee removes all three views. The label shows when the fee value or the rate value is
        // present.
        if (fee !is NoneFee) {
            if (fee.feeValue != null) {
                // A fee value "0.0001" with ticker "X" shows "~ 0.0001 X".
                sendingFeeTextView.text =
                    "~ ${fee.feeValue} ${fee.feeAssetTicker}"
                sendingFeeTextView.isVisible = true
                sendingFeeLabelTextView.isVisible = true
            } else {
                sendingFeeTextView.isInvisible = true
            }
            if (fee.feeRateValue != null) {
                sendingFeeRateTextView.text =
                    "(${fee.feeRateValue} ${fee.feeRateAssetTicker})"
                sendingFeeRateTextView.isVisible = true
                sendingFeeLabelTextView.isVisible = true
            } else {
                sendingFeeRateTextView.isInvisible = true
            }
        } else {
            sendingFeeLabelTextView.isVisible = false
            sendingFeeTextView.isVisible = false
            sendingFeeRateTextView.isVisible = false
        }

        // The simple cases show the switch and slider, set the slider's maximum and uncheck the
        // switch. The advanced cases hide the slider, show their own input layout and check the
        // switch. NoneFee and SimpleFee hide all of them.
        when (fee) {
            is NoneFee -> {
                getAdvancedModeViews().forEach {
                    it.isVisible = false
                }
                getSendingFeeViews().forEach {
                    it.isVisible = false
                }
                sendingFeeAdvancedLayout.isVisible = false
                sendingFeeBtcAdvancedLayout.isVisible = false
            }
            is SimpleFee -> {
                getAdvancedModeViews().forEach {
                    it.isVisible = false
                }
                getSendingFeeViews().forEach {
                    it.isVisible = false
                }
                sendingFeeAdvancedLayout.isVisible = false
                sendingFeeBtcAdvancedLayout.isVisible = false
            }
            is BitcoinSimpleFee -> {
                getAdvancedModeViews().forEach {
                    it.isVisible = true
                }
                getSendingFeeViews().forEach {
                    it.isVisible = true
                }
                sendingFeeAdvancedLayout.isVisible = false
                sendingFeeBtcAdvancedLayout.isVisible = false

                // Set here so the switch follows the state even after a click or a restore.
                advancedModeSwitch.isChecked = false
                // Only the maximum is set from the state; the slider position comes from
                // DetailsItemState events in onEvent.
                sendingFeeSeekBar.max = fee.satoshiMax
            }
            is BitcoinAdvancedFee -> {
                getAdvancedModeViews().forEach {
                    it.isVisible = true
                }
                getSendingFeeViews().forEach {
                    it.isVisible = false
                }
                sendingFeeBtcAdvancedLayout.isVisible = true
                sendingFeeAdvancedLayout.isVisible = false

                advancedModeSwitch.isChecked = true

                // A null satoshiPerByte leaves the field as it is. Otherwise setText fires the
                // satoshi watcher, and setSelection moves the cursor to the end of the new text.
                fee.satoshiPerByte?.let {
                    with(satoshiPerByteEditText) {
                        setText(it)
                        setSelection(it.length)
                    }
                }

                if (fee.satoshiPerByteWarningResourceId == 0) {
                    satoshiPerByteWarningTextView.isVisible = false
                } else {
                    satoshiPerByteWarningTextView.setText(fee.satoshiPerByteWarningResourceId)
                    satoshiPerByteWarningTextView.isVisible = true
                }
            }
            is GasSimpleFee -> {
                getAdvancedModeViews().forEach {
                    it.isVisible = true
                }
                getSendingFeeViews().forEach {
                    it.isVisible = true
                }
                sendingFeeAdvancedLayout.isVisible = false
                sendingFeeBtcAdvancedLayout.isVisible = false

                advancedModeSwitch.isChecked = false
                sendingFeeSeekBar.max = fee.gasGweiMax
            }
            is GasAdvancedFee -> {
                getAdvancedModeViews().forEach {
                    it.isVisible = true
                }
                getSendingFeeViews().forEach {
                    it.isVisible = false
                }
                sendingFeeAdvancedLayout.isVisible = true
                sendingFeeBtcAdvancedLayout.isVisible = false

                advancedModeSwitch.isChecked = true

                // Same error handling as receiver and amount, but for the fields inside
                // sendingFeeAdvancedLayout.
                if (fee.gasLimitErrorResourceId == 0) {
                    with(gasLimitEditText) {
                        setErrorState(false)
                    }
                    with(gasLimitErrorTextView) {
                        isVisible = false
                    }
                } else {
                    with(gasLimitEditText) {
                        setErrorState(true)
                    }
                    with(gasLimitErrorTextView) {
                        setText(fee.gasLimitErrorResourceId)
                        isVisible = true
                        // A label's top is measured inside its parent, so adding
                        // sendingFeeAdvancedLayout.top gives a position in the scroll content.
                        // With a layout top of 900, a label top of 40 and scrollY 1200, it scrolls
                        // to 940.
                        if (!isScrolledToError &&
                            scrollView.scrollY >
                            sendingFeeAdvancedLayout.top +
                            gasLimitLabelTextView.top
                        ) {
                            with(scrollView) {
                                post {
                                    scrollTo(
                                        0,
                                        sendingFeeAdvancedLayout.top +
                                            gasLimitLabelTextView.top
                                    )
                                }
                            }

                            isScrolledToError = true
                        }
                    }
                }
                // A warning only shows a message; unlike the error above, it never changes the
                // field's error state or scrolls.
                if (fee.gasLimitWarningResourceId == 0) {
                    gasLimitWarningTextView.isVisible = false
                } else {
                    gasLimitWarningTextView.setText(fee.gasLimitWarningResourceId)
                    gasLimitWarningTextView.isVisible = true
                }
                if (fee.gasPriceErrorResourceId == 0) {
                    with(gasPriceEditText) {
                        setErrorState(false)
                    }
                    with(gasPriceErrorTextView) {
                        isVisible = false
                    }
                } else {
                    with(gasPriceEditText) {
                        setErrorState(true)
                    }
                    with(gasPriceErrorTextView) {
                        setText(fee.gasPriceErrorResourceId)
                        isVisible = true
                        // Same scroll rule as gas limit, and it only runs if no error above has
                        // already scrolled in this render; nothing after it reads the flag.
                        if (!isScrolledToError &&
                            scrollView.scrollY >
                            sendingFeeAdvancedLayout.top +
                            gasPriceLabelTextView.top
                        ) {
                            with(scrollView) {
                                post {
                                    scrollTo(
                                        0,
                                        sendingFeeAdvancedLayout.top +
                                            gasPriceLabelTextView.top
                                    )
                                }
                            }
                        }
                    }
                }
                if (fee.gasPriceWarningResourceId == 0) {
                    gasPriceWarningTextView.isVisible = false
                } else {
                    gasPriceWarningTextView.setText(fee.gasPriceWarningResourceId)
                    gasPriceWarningTextView.isVisible = true
                }
                // The data label and its field are shown or hidden together.
                gasDataLabelTextView.isVisible = fee.isDataShown
                gasDataEditText.isVisible = fee.isDataShown
            }
        }
        // The view model decides whether sending is allowed; this method only copies the result.
        sendButton.isEnabled = state.isSendEnabled
    }

    // Results from the dialogs opened here, such as the network error dialog with its page request
    // id, go to the view model unchanged.
    override fun showDialog(requestId: Int, buttonId: Int, editValue: String?, data: Bundle?) {
        viewModel.onDialogResult(requestId, buttonId, editValue, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before the view exists, so the asset type is set before any listener in
        // onViewCreated can call the view model. A missing argument means DmcAssetType.
        val assetName = arguments?.getString("asset_name") ?: AssetType.DmcAssetType.name
        viewModel.setAssetTypeByName(assetName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_send_currency, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // A non-null tag while setText runs makes the amount watcher report isFromUser = false. The
    // watcher fires during setText, so the tag must be set before the text and cleared after it,
    // or later typing would not count as manual.
    private fun setAmountText(amount: String) {
        amountEditText.tag = String.emptyString()
        amountEditText.setText(amount)
        amountEditText.tag = null
    }

    // dismissAllowingStateLoss lets the dialog close even after the fragment's state has been
    // saved, where a plain dismiss would throw.
    private fun dismissNetworkErrorDialog() {
        childFragmentManager
            .findFragmentByTag("NETWORK_ERROR")
            ?.let {
                if (it is DialogFragment) {
                    it.dismissAllowingStateLoss()
                }
            }
    }

    // The tag check means repeated DetailsPageState events, or a dialog restored by
    // childFragmentManager, never stack a second copy.
    private fun showNetworkErrorDialog(requestId: Int) {
        if (childFragmentManager.findFragmentByTag(
                "NETWORK_ERROR"
            ) == null) {
            AlertDialogFragment.builder().apply {
                setRequestId(requestId)
                setMessage(getString(R.string.error_no_network_connection))
                setNegativeButtonText(getString(R.string.alert_button_close))
                show(childFragmentManager, "NETWORK_ERROR")
            }
        }
    }

    // The coloured lines appear in the order given: the subtitle in its own colour, then the
    // ticker, default limit and maximum limit in the highlight colour.
    private fun showGasLimitDialog(ticker: String, gasLimit: String, maxGasLimit: String) {
        if (childFragmentManager.findFragmentByTag(
                "GAS_LIMIT_INFORMATION_DIALOG"
            ) == null) {
            AlertDialogFragment.builder().apply {
                setTitle(getString(R.string.send_currency_gas_limit_dialog_title))
                setMessage(getString(R.string.send_currency_gas_limit_dialog_message))
                setColoredMessages(listOf(
                    getString(
                        R.string.send_currency_gas_limit_dialog_subtitle
                    ) to R.color.send_currency_dialog_subtitle_color,
                    ticker to R.color.send_currency_dialog_highlighted_text_color,
                    gasLimit to R.color.send_currency_dialog_highlighted_text_color,
                    maxGasLimit to R.color.send_currency_dialog_highlighted_text_color
                ))
                setPositiveButtonText(getString(R.string.send_currency_gas_limit_dialog_positive_button))
                show(childFragmentManager, "GAS_LIMIT_INFORMATION_DIALOG")
            }
        }
    }

    // Same one-at-a-time tag check as the other dialogs; this one has just the coloured subtitle.
    private fun showGasPriceDialog() {
        if (childFragmentManager.findFragmentByTag("GAS_PRICE_INFORMATION_DIALOG") == null) {
            AlertDialogFragment.builder().apply {
                setTitle(getString(R.string.send_currency_gas_price_dialog_title))
                setMessage(getString(R.string.send_currency_gas_price_dialog_message))
                setColoredMessages(listOf(
                    getString(
                        R.string.send_currency_gas_price_dialog_subtitle
                    ) to R.color.send_currency_dialog_subtitle_color
                ))
                setPositiveButtonText(getString(R.string.send_currency_gas_price_dialog_positive_button))
                show(childFragmentManager, "GAS_PRICE_INFORMATION_DIALOG")
            }
        }
    }
}
