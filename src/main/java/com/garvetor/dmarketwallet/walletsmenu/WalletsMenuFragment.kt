/*
 * Hosts the wallets menu screen. It inflates the layout, wires the action bar, wallet list and
 * logout row to presenter calls, and renders each state by handing walletList to the adapter. The
 * presenter answers with events, which this fragment forwards to the parent WalletsMenuNavigator
 * for create, manage and logout navigation. The adapter lives as long as the fragment and is
 * detached from the RecyclerView in onDestroyView.
 */
package com.garvetor.dmarketwallet.walletsmenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.ui.view.ActionBarView
import kotlin.reflect.KClass

class WalletsMenuFragment : BaseFragment2<WalletsMenuPresenter, WalletsMenuViewState, WalletsMenuEvent, WalletsMenuNavigator>() {

    override val parentViewModelClass: KClass<WalletsMenuNavigator> = WalletsMenuNavigator::class

    override val viewModelClass = WalletsMenuPresenter::class.java

    /**
     * Lazy and held by the fragment, so the same adapter and its list outlive a destroyed view.
     */
    private val adapter by lazy { WalletsMenuAdapter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ActionBarView>(ViewIds.actionBar).actionView.setOnClickListener {
            viewModel.onManageWalletsClick()
        }

        view.findViewById<RecyclerView>(ViewIds.rvWallets).run {
            layoutManager = LinearLayoutManager(context)
            // The this@ qualifier is needed because inside run a plain adapter would be the
            // RecyclerView's own property.
            adapter = this@WalletsMenuFragment.adapter
        }

        // Reassigned on each onViewCreated; the adapter reads it at tap time, so rows bound
        // earlier use it too.
        adapter.listener = object : WalletsMenuAdapter.Listener {
            override fun onWalletSelected(walletId: Int) {
                viewModel.selectWallet(walletId)
            }

            override fun onAddWalletClicked() {
                viewModel.onCreateWalletClick()
            }
        }

        view.findViewById<LinearLayout>(ViewIds.llLogout).setOnClickListener {
            viewModel.onLogoutClick()
        }
    }

    override fun handleEvent(event: WalletsMenuEvent) {
        when (event) {
            is CreateWalletEvent -> parentViewModel?.onCreateWallet()
            is ManageWalletsEvent -> parentViewModel?.onManageWallets()
            is LogoutEvent -> parentViewModel?.onLogout()
        }
    }

    override fun renderState(state: WalletsMenuViewState) {
        // submitList diffs against the previous list and applies only the changes, which drives
        // the Boolean payload path for active-flag switches.
        adapter.submitList(state.walletList)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wallets_menu, container, false)
    }

    override fun onDestroyView() {
        // Runs before super, while the view still exists. Clearing the adapter unhooks the
        // fragment-scoped adapter from this RecyclerView.
        requireView().findViewById<RecyclerView>(ViewIds.rvWallets).adapter = null
        super.onDestroyView()
    }

    override fun getSnackbarAnchor(): View? {
        // Returns null once the view is gone.
        return view?.findViewById<ActionBarView>(ViewIds.actionBar)
    }

    companion object {

        fun newInstance(): WalletsMenuFragment = WalletsMenuFragment()
    }
}
