/*
 * Hosts the wallet type list screen. It wires the action bar button and list taps to the
 * presenter, renders each new state by handing the item list to the adapter, and forwards
 * presenter events to the parent view model. BaseFragment2 supplies the presenter and parent view
 * model through the two class properties. The adapter is created once per fragment and attached
 * again to each new view.
 */
package com.garvetor.dmarketwallet.wallettype

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.ui.view.ActionBarView
import kotlin.reflect.KClass

class WalletTypeFragment :
        BaseFragment2<WalletTypePresenter, WalletTypeViewState, WalletTypeEvent, WalletTypeParentViewModel>() {

    override val viewModelJavaClass: Class<WalletTypePresenter>
        get() = WalletTypePresenter::class.java

    override val viewModelKClass: KClass<WalletTypeParentViewModel>
        get() = WalletTypeParentViewModel::class

    private val walletTypeAdapter by lazy { WalletTypeAdapter() }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? =
            inflater.inflate(R.layout.fragment_wallet_type, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ActionBarView>(ViewIds.actionBar).buttonView.setOnClickListener {
            viewModel.onAddWalletClicked()
        }

        view.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = walletTypeAdapter
        }

        // Assigned after the adapter is attached, which works because the adapter reads the
        // listener only when a row is clicked.
        walletTypeAdapter.listener = object : WalletTypeAdapter.OnTypeClickListener {
            override fun onTypeClick(id: String) = viewModel.selectWallet(id)
        }
    }

    override fun handleBackPress(): Boolean {
        // Clears the selection stored through setTime before the default back handling runs.
        viewModel.onViewStopped()
        return super.handleBackPress()
    }

    override fun handleEvent(event: WalletTypeEvent) {
        // When parentViewModel is null, the event is dropped with no fallback.
        when (event) {
            is WalletSelectedEvent -> parentViewModel?.selectWalletType(event.type)
            is AddWalletEvent -> parentViewModel?.addWallet()
        }
    }

    override fun renderState(state: WalletTypeViewState) {
        walletTypeAdapter.submitList(state.typeList)
    }

    override fun onDestroyView() {
        // The adapter lives as long as the fragment, so detaching it here stops the adapter from
        // staying linked to the destroyed view's RecyclerView. requireView still works because
        // super has not run yet.
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = null
        super.onDestroyView()
    }

    override fun getSnackbarAnchor(): View? {
        return view?.findViewById<ActionBarView>(ViewIds.actionBar)
    }

    companion object {
        fun newInstance() = WalletTypeFragment()
    }
}
