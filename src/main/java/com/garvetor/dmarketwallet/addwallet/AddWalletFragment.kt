/*
 * Add-wallet screen: it inflates its layout and forwards the action-bar cancel tap and the create
 * and import taps, with the current name text, to AddWalletViewModel. It then reacts to the events
 * that view model emits. A NavigateToScreen event carries a number that is formatted into a
 * default wallet name. That name is written into the name field and handed back to the view model,
 * so blank input can fall back to it. Navigation events go to the parent NavigationRouter, and the
 * keyboard is hidden before any event is handled.
 */
package com.garvetor.dmarketwallet.addwallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.ui.view.ActionBarView
import com.garvetor.dmarketwallet.util.hideKeyboard

@Suppress("unused")
class AddWalletFragment :
    BaseFragment2<AddWalletViewModel, EmptyViewState, AddWalletEvent, NavigationRouter>() {

    companion object {
        fun newInstance() = AddWalletFragment()
    }

    override val parentViewModelClass = NavigationRouter::class
    override val viewModelClass = AddWalletViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView()
            .findViewById<ActionBarView>(ViewIds.actionBar)
            .buttonView
            .setOnClickListener { viewModel.onCancelClick() }
        requireView()
            .findViewById<AppCompatButton>(ViewIds.btnCreateWallet)
            .setOnClickListener {
                // The field is read at tap time, so the view model gets whatever the user typed,
                // even if it is blank.
                val name = requireView().findViewById<AppCompatEditText>(ViewIds.etWalletName)
                viewModel.onCreateClick(name.text.toString())
            }
        requireView()
            .findViewById<AppCompatButton>(ViewIds.btnImportWallet)
            .setOnClickListener {
                val name = requireView().findViewById<AppCompatEditText>(ViewIds.etWalletName)
                viewModel.onImportClick(name.text.toString())
            }
    }

    override fun renderState(state: EmptyViewState) {
    }

    private fun setDefaultWalletName(walletIndex: Int) {
        val name = getString(R.string.default_wallet_name_template, walletIndex)
        requireView()
            .findViewById<AppCompatEditText>(ViewIds.etWalletName)
            .setText(name)
        // Keeps the view model in step with the field, so a blank name resolves to this same text.
        viewModel.setDefaultWalletName(name)
    }

    override fun handleEvent(event: AddWalletEvent) {
        activity?.let(::hideKeyboard)

        when {
            event is NavigateToScreen -> {
                // The event's screenId is used as the wallet index in the name template.
                setDefaultWalletName(event.screenId)
            }
            event is NavigateBack -> {
                // When parentViewModel is null, the navigation is skipped without any error.
                parentViewModel?.navigateBack()
            }
            event is NavigateHome -> {
                parentViewModel?.navigateToHome()
            }
            event is NavigateClose -> {
                parentViewModel?.navigateToLogin()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_add_wallet, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Snackbars anchor to the action bar, or to nothing once the view is gone.
     */
    override fun getSnackbarAnchor(): View? = view?.findViewById<ActionBarView>(ViewIds.actionBar)
}
