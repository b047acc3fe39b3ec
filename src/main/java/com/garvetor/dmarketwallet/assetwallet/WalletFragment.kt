/*
 * Shows one asset's wallet screen: it hosts a single content pane (send, receive or transactions)
 * chosen from its arguments, and draws each WalletViewState into the action bar, app bar and
 * balance texts. Button clicks and callbacks from the child panes (refresh, error, details) go to
 * the AssetWalletPresenter view model. The events the view model emits come back through
 * handleEvent, which mostly forwards them to the parent TransferView model. The arguments written
 * by create are read on each access by the private getters, and onAttach passes the asset name to
 * the view model before the view exists. renderState may run many times and only animates views
 * whose visibility changes.
 */
package com.garvetor.dmarketwallet.assetwallet

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import com.garvetor.dmarketwallet.analytics.AnalyticsScreen
import com.garvetor.dmarketwallet.asset.coin.AssetType as Coin
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.base.ViewModelComponentHost
import com.garvetor.dmarketwallet.util.createIconText
import com.garvetor.dmarketwallet.util.fadeIn
import com.garvetor.dmarketwallet.util.fadeOut
import com.garvetor.dmarketwallet.alert.AlertDialogFragment
import com.garvetor.dmarketwallet.receive.ReceiveFragment
import com.garvetor.dmarketwallet.receive2.ReceiveFragment as ReceiveAddressFragment
import com.garvetor.dmarketwallet.sendcurrency.DetailsView as SendCurrencyDetailsView
import com.garvetor.dmarketwallet.sendcurrency.SendCurrencyFragment
import com.garvetor.dmarketwallet.g.d.transactions.DetailsView as TransactionsDetailsView
import com.garvetor.dmarketwallet.g.d.transactions.TransactionsFragment
import com.garvetor.dmarketwallet.ui.view.ActionBarView
import com.garvetor.dmarketwallet.ui.view.ChangeIndicatorView
import com.google.android.material.appbar.AppBarLayout

class WalletFragment :
    BaseFragment2<AssetWalletPresenter, WalletViewState, WalletEvent, TransferView>(),
    TransactionsFragment.RefreshListener,
    TransactionsDetailsView,
    SendCurrencyDetailsView,
    ViewModelComponentHost {

    override val parentViewModelClass = TransferView::class
    override val viewModelClass = AssetWalletPresenter::class.java

    companion object {
        /**
         * The content type is stored by its enum name so the contentType getter can parse it back
         * with valueOf; a null scale is read back as 0 by assetScale.
         */
        fun create(assetName: String, contentType: ContentType, assetScale: Int? = null): Fragment {
            return WalletFragment().apply {
                arguments = bundleOf(
                    Args.ASSET_NAME to assetName,
                    Args.CONTENT_TYPE to contentType.name,
                    Args.ASSET_SCALE to assetScale
                )
            }
        }
    }

    /**
     * Falls back to the DMC asset's name when there are no arguments or no name key.
     */
    private val assetName get() = arguments?.getString(Args.ASSET_NAME) ?: Coin.DmcAssetType.name
    /**
     * Yields 0 when arguments are missing or the scale was stored as null, because getInt returns
     * its default for a missing or non-Int value.
     */
    private val assetScale get() = arguments?.getInt(Args.ASSET_SCALE, 0) ?: 0

    /**
     * Defaults to TRANSACTIONS when unset; a stored name that matches no constant makes valueOf
     * throw.
     */
    private val contentType
        get() = arguments?.getString(Args.CONTENT_TYPE)
            ?.let { ContentType.valueOf(it) }
            ?: ContentType.TRANSACTIONS

    // The change indicator lives inside the action bar's custom layout
    private val changeIndicatorView: ChangeIndicatorView?
        get() {
            // Scans only the direct children of the custom layout and returns the first
            // ChangeIndicatorView. It returns null if there is none, so renderState then skips the
            // indicator; requireView throws if the view is gone.
            with(requireView().findViewById<ActionBarView>(ViewIds.actionBar).customLayout) {
                repeat(childCount) {
                    val child = getChildAt(it)
                    if (child is ChangeIndicatorView) return child
                }
            }
            return null
        }

    private fun createReceiveFragment(assetName: String): Fragment {
        // Bitcoin uses the receive fragment; every other asset uses the receive2 one.
        return if (assetName == Coin.BitcoinAssetType.name) {
            ReceiveFragment.newInstance(assetName, assetScale)
        } else {
            ReceiveAddressFragment.newInstance(assetName, assetScale)
        }
    }

    private fun showSendingUnavailableDialog() {
        // The tag check stops a second dialog from stacking when EmptyTransferState arrives again
        // or a restored dialog already exists.
        if (childFragmentManager.findFragmentByTag(SENDING_UNAVAILABLE_DIALOG_TAG) == null) {
            AlertDialogFragment.newBuilder().apply {
                setTitle(getString(R.string.warning))
                setMessage(getString(R.string.sending_unavailable_dialog_message))
                setNegativeButtonText(getString(R.string.ok))
                show(childFragmentManager, SENDING_UNAVAILABLE_DIALOG_TAG)
            }
        }
    }

    /**
     * Values that arrive while the screen is being shown appear at once; later changes fade.
     */
    private fun shouldAnimate() = isResumed

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<AppCompatButton>(ViewIds.sendButton).text =
            context.createIconText(R.string.wallet_app_bar_send, R.drawable.send)
        view.findViewById<AppCompatButton>(ViewIds.receiveButton).text =
            context.createIconText(R.string.wallet_app_bar_receive, R.drawable.receive)

        val contentType = contentType
        // The child is tagged with the content type's name, for example "SEND". After recreation
        // the child fragment manager restores that fragment, so it is added only when missing,
        // which keeps its state.
        if (childFragmentManager.findFragmentByTag(contentType.name) == null) {
            val assetName = assetName
            childFragmentManager.commit {
                val fragment = when (contentType) {
                    ContentType.SEND -> SendCurrencyFragment.newInstance(assetName, assetScale)
                    ContentType.RECEIVE -> createReceiveFragment(assetName)
                    ContentType.TRANSACTIONS -> TransactionsFragment.newInstance(assetName)
                }
                replace(R.id.contentLayout, fragment, contentType.name)
            }
        }

        // The send and receive buttons appear only on the transactions pane and are hidden on the
        // send and receive panes.
        val isTransactionsTypeContent = contentType == ContentType.TRANSACTIONS
        view.findViewById<AppCompatButton>(ViewIds.sendButton).isVisible = isTransactionsTypeContent
        view.findViewById<AppCompatButton>(ViewIds.receiveButton).isVisible = isTransactionsTypeContent

        // The action bar button triggers showLoading on the view model.
        view.findViewById<ActionBarView>(ViewIds.actionBar)
            .buttonView.setOnClickListener {
                viewModel.showLoading()
            }

        view.findViewById<AppCompatButton>(ViewIds.sendButton).apply {
            setOnClickListener {
                // The send button calls updateAssetState; the view model's reply comes back
                // through handleEvent.
                viewModel.updateAssetState()
            }
        }

        view.findViewById<AppCompatButton>(ViewIds.receiveButton).apply {
            setOnClickListener {
                // The receive button calls showAssetTransactions on the view model.
                viewModel.showAssetTransactions()
            }
        }
    }

    override fun handleEvent(event: WalletEvent) {
        // Each event type maps to one action. parentViewModel is nullable, so a forward is skipped
        // when there is no parent, and any other WalletEvent does nothing.
        when (event) {
            is IdleTransferState -> parentViewModel?.hideProgress()
            is AssetDetailsEvent -> parentViewModel?.showCoin(event.assetName, event.scale)
            is AssetPriceEvent -> parentViewModel?.showBalance(event.assetName, event.scale)
            is ParcelableTransferState -> parentViewModel?.showTransfer(event.payload)
            is TransactionDetailsEvent -> parentViewModel?.showReceipt(event.transactionDetails)
            is EmptyTransferState -> showSendingUnavailableDialog()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun renderState(state: WalletViewState) {
        val ticker = state.ticker
        val rateTicker = state.rateTicker
        with(requireView().findViewById<ActionBarView>(ViewIds.actionBar)) {
            setBackgroundResource(state.backgroundResourceId)
            titleView.text = state.title
            // The subtitle shows only when there is a rate and no rate error; otherwise it is made
            // INVISIBLE, which keeps its space in the layout.
            if (!state.isExchangeRateError && state.exchangeRate != null) {
                subTitleView.text =
                    getString(R.string.wallet_exchange_rate_template, state.exchangeRate, rateTicker, ticker)
                // It fades only while hidden, so repeated renders with a rate just update the text
                // and do not restart the animation.
                if (!subTitleView.isVisible) {
                    with(subTitleView) {
                        val animate = shouldAnimate()
                        when {
                            animate -> fadeIn()
                            else -> isVisible = true
                        }
                    }
                }
            } else {
                subTitleView.isInvisible = true
            }

            // A non-null change is set and the indicator shown. A null change hides it only if it
            // is visible, and the non-animated path makes it GONE rather than INVISIBLE.
            changeIndicatorView?.run {
                when {
                    state.exchangeRateChange != null -> {
                        setChange(state.exchangeRateChange)
                        if (!isVisible) {
                            when {
                                shouldAnimate() -> fadeIn()
                                else -> isVisible = true
                            }
                        }
                    }
                    isVisible -> {
                        when {
                            shouldAnimate() -> fadeOut()
                            else -> isVisible = false
                        }
                    }
                }
            }
        }

        // The app bar takes the same background as the action bar, so both change together with
        // the state.
        requireView().findViewById<AppBarLayout>(ViewIds.appBarLayout)
            .setBackgroundResource(state.backgroundResourceId)

        when (state.balance) {
            null -> requireView().findViewById<AppCompatTextView>(ViewIds.balanceTextView).isInvisible = true
            else -> {
                with(requireView().findViewById<AppCompatTextView>(ViewIds.balanceTextView)) {
                    // For example, balance 1.5 with ticker "ABC" shows "1.5 ABC"; a null balance
                    // leaves the view invisible instead.
                    text = "${state.balance} $ticker"
                    if (!isVisible) {
                        when {
                            shouldAnimate() -> fadeIn()
                            else -> isVisible = true
                        }
                    }
                }
            }
        }

        when (state.balanceRate) {
            null -> requireView().findViewById<AppCompatTextView>(ViewIds.balanceRateTextView).isInvisible = true
            else -> {
                with(requireView().findViewById<AppCompatTextView>(ViewIds.balanceRateTextView)) {
                    // The fiat-side value uses rateTicker, not the asset ticker, and follows the
                    // same show, fade and hide rules as the balance.
                    text = "${state.balanceRate} $rateTicker"
                    if (!isVisible) {
                        when {
                            shouldAnimate() -> fadeIn()
                            else -> isVisible = true
                        }
                    }
                }
            }
        }
    }

    override fun getSnackbarAnchor(): View {
        // Snackbars are anchored to the action bar.
        return requireView().findViewById<ActionBarView>(ViewIds.actionBar)
    }

    override fun getViewModelComponent(): AnalyticsScreen {
        // There is no separator, so the SEND pane for asset "ABC" gives the screen name "sendABC".
        return AnalyticsScreen(contentType.route + assetName)
    }

    /**
     * A refresh request from the transactions pane.
     */
    override fun onRefresh() = viewModel.refresh()

    /**
     * An error from a child pane puts the view model back to idle.
     */
    override fun showError() = viewModel.showIdle()

    override fun showDetails(transactionDetails: Parcelable) {
        // Details from the transactions pane go to showTransactionDetails, which can lead back to
        // a TransactionDetailsEvent.
        viewModel.showTransactionDetails(transactionDetails)
    }

    override fun showDetails2(parcelable: Parcelable?) {
        // Details from the send pane may be null and are passed through unchanged.
        viewModel.showWalletTransaction(parcelable)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This runs on every attach, before the view is created, so the view model knows the asset
        // before any state is rendered.
        viewModel.setAssetName(assetName)
    }

    /**
     * The constant's name serves as both the stored argument and the child fragment tag, and route
     * is the analytics prefix. Renaming a constant breaks saved arguments and tags.
     */
    enum class ContentType(val route: String) {
        TRANSACTIONS("wallet"),
        SEND("send"),
        RECEIVE("receive")
    }

    private object Args {
        const val ASSET_NAME = "asset_name"
        const val ASSET_SCALE = "asset_scale"
        const val CONTENT_TYPE = "content_type"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // onViewCreated and renderState look up all their views inside this inflated layout.
        return inflater.inflate(R.layout.fragment_wallet, container, false)
    }
}

/**
 * A single tag shared by the existence check and show, so both refer to the same dialog.
 */
private const val SENDING_UNAVAILABLE_DIALOG_TAG = "sending_unavailable_dialog"
