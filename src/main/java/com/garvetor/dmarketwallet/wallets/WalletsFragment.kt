/*
 * Shows the wallet list screen and relays user input to the WalletBalancePresenter. The presenter
 * answers through two paths: renderState pushes a full WalletsViewState into the action bar title,
 * refresh spinner and list adapter, while handleEvent takes one-off events such as dialogs,
 * snackbars, toasts and navigation. Navigation and alert outcomes go on to parentViewModel. The
 * adapter lives as long as the fragment, but its listener is tied to each view, so it is added in
 * onViewCreated and cleared in onDestroyView.
 */
package com.garvetor.dmarketwallet.wallets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.alert.AlertDialogFragment
import com.garvetor.dmarketwallet.alert.DialogView
import com.garvetor.dmarketwallet.ui.view.ActionBarView
import com.garvetor.dmarketwallet.ui.view.RefreshLayout
import kotlin.reflect.KClass

class WalletsFragment : BaseFragment2<WalletBalancePresenter, WalletsViewState, WalletEvent, WalletsNavigator>(), DialogView {

    override val viewModelKClass: KClass<WalletsNavigator>
        get() = WalletsNavigator::class

    companion object {
        fun newInstance(): Fragment = WalletsFragment()
    }

    override val viewModelClass = WalletBalancePresenter::class.java

    /**
     * Lazy and owned by the fragment, so one adapter instance is reused across view recreations.
     */
    private val adapter by lazy { WalletsAdapter() }

    override fun getSnackbarAnchor(): View =
        requireView().findViewById(R.id.actionBar)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wallets, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ActionBarView>(R.id.actionBar).actionView.setOnClickListener {
            viewModel.onCloseClick()
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(this@WalletsFragment.context, RecyclerView.VERTICAL, false)
            adapter = this@WalletsFragment.adapter
        }
        requireView().findViewById<RefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            viewModel.onRefresh()
        }

        // Clicks pass the item id or the add-tokens request straight to the presenter; no state is
        // kept here.
        adapter.addListener(object : WalletsAdapter.WalletsAdapterListener {
            override fun onWalletClicked(itemId: String) {
                viewModel.onWalletItemClick(itemId)
            }

            override fun onAddTokensClicked() {
                viewModel.showConfirmAlert()
            }

        })
    }

    override fun handleEvent(event: WalletEvent) {
        when (event) {
            is ShowAlertRequest -> {
                // Button ids come from the presenter, so the result routed back through showDialog
                // can be matched to the right button.
                showManageTokensDialog(event.requestId, event.negativeButtonId, event.neutralButtonId, event.positiveButtonId)
            }
            is NetworkUnavailable -> showSnackbar(R.string.error_no_network_connection)
            is NetworkAvailable -> hideSnackbar()
            is AlertConfirm -> {
                // With no parentViewModel the safe call drops the event silently.
                parentViewModel?.onAlertConfirm()
            }
            is AlertDismiss -> {
                parentViewModel?.onAlertDismiss()
            }
            is AssetSelectedState -> parentViewModel?.onAssetSelected(event.assetName)
            is NavigateBack -> parentViewModel?.navigateBack()
            is ShowMessage -> {
                Toast.makeText(requireContext(), event.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun renderState(state: WalletsViewState) {
        // Skipped when the fragment has no context, because the fallback title needs getString.
        context?.also {
            // A null walletName falls back to the template filled with walletId.
            requireView().findViewById<ActionBarView>(R.id.actionBar).titleView.text = state.walletName
                    ?: it.getString(R.string.default_wallet_name_template, state.walletId)
        }
        requireView().findViewById<RefreshLayout>(R.id.refreshLayout).isRefreshing = state.isLoadingShown

        adapter.updateEmptyState(state.isEmptyViewEnabled, state.isErrorEmptyView)

        // A null map becomes an empty list, and rows follow the map's iteration order.
        adapter.setItems((state.itemStateMap?.values?.toList()).orEmpty())
    }

    /**
     * Reloads from the presenter's base source rather than the pull-to-refresh path.
     */
    fun retry() {
        viewModel.refreshFromBase()
    }

    private fun showManageTokensDialog(requestId: Int, buttonNegative: Int, buttonNeutral: Int, buttonPositive: Int) {
        // Show the dialog only if it is not already on screen
        if (childFragmentManager.findFragmentByTag("MANAGE_TOKENS_DIALOG") == null) {
            AlertDialogFragment.builder().run {
                setRequestId(requestId)
                setTitle(getString(R.string.wallets_manage_tokens_dialog_title))
                setMessage(getString(R.string.wallets_manage_tokens_dialog_message))
                setButtonsVerticalOrientation(true)
                setNegativeButtonId(buttonNegative)
                setNegativeButtonText(getString(R.string.wallets_manage_tokens_dialog_manually_edit))
                setNeutralButtonId(buttonNeutral)
                setNeutralButtonText(getString(R.string.wallets_manage_tokens_dialog_auto_add))
                setPositiveButtonId(buttonPositive)
                setPositiveButtonText(getString(R.string.wallets_manage_tokens_dialog_cancel))

                // Uses the same tag the check above looks up, so repeated requests while the
                // dialog is open are ignored.
                show(childFragmentManager, "MANAGE_TOKENS_DIALOG")
            }
        }
    }

    /**
     * DialogView callback: the request id lets the presenter tell which dialog produced the button
     * press and edit value.
     */
    override fun showDialog(requestId: Int, buttonId: Int, editValue: String?, data: Bundle?) {
        viewModel.onAlertResult(requestId, buttonId, editValue, data)
    }

    override fun onDestroyView() {
        // Must run before super.onDestroyView while requireView still succeeds; it stops the
        // destroyed RecyclerView from holding the longer-lived adapter.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = null
        super.onDestroyView()
        // Drops the listener from the old view so the next onViewCreated does not stack a second
        // one.
        adapter.clearListeners()
    }
}
