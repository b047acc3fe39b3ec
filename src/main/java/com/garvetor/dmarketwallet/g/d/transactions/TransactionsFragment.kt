/*
 * Hosts a pull-to-refresh list of one asset's transactions, driven by TransactionsViewModel. The
 * asset name goes from newInstance through the arguments to onAttach, which selects it in the view
 * model. renderState then applies the loading flag and each new paged list to the adapter. Row
 * taps go to the view model, whose events either show a load-error dialog or forward details to
 * the parent view model. Refreshes are also reported to a parent or target fragment that
 * implements RefreshListener.
 */
package com.garvetor.dmarketwallet.g.d.transactions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.alert.AlertDialogFragment
import com.garvetor.dmarketwallet.ui.view.RefreshLayout

internal class TransactionsFragment : BaseFragment2<TransactionsViewModel, TransactionsViewState, TransactionsEvent, DetailsView>() {

    private var listener: RefreshListener? = null

    override val parentViewModelClass = DetailsView::class

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment wins over the target fragment when both implement RefreshListener;
        // with neither, refreshes are not reported.
        listener = when {
            parentFragment is RefreshListener -> parentFragment as RefreshListener
            targetFragment is RefreshListener -> targetFragment as RefreshListener
            else -> null
        }
        val assetName = arguments?.getString(ARG_ASSET_NAME)
        // Runs on every attach, before any view exists, and passes null when no asset name was
        // given.
        viewModel.selectAsset(assetName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_transactions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter

        val refreshLayout = requireView().findViewById<RefreshLayout>(ViewIds.refreshLayout)
        refreshLayout.setOnRefreshListener {
            viewModel.refresh()
            listener?.onRefresh()
        }

        // A listener is added on each view creation; onDestroyView clears them so a recreated view
        // does not report a click more than once.
        adapter.addListener(object : TransactionsAdapter.ItemClickListener {

            override fun onItemClick(itemId: String) {
                viewModel.onTransactionClicked(itemId)
            }

        })
    }

    override fun onDestroyView() {
        // The lazily created adapter lives as long as the fragment, so it is detached from the old
        // RecyclerView while the view can still be looked up.
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = null
        super.onDestroyView()
        adapter.clearListeners()
    }

    override val viewModelClass = TransactionsViewModel::class.java

    override fun handleEvent(viewEvent: TransactionsEvent) {
        // Events of any other type are ignored.
        when (viewEvent) {
            is EmptyDetailsState -> showLoadError()
            is DetailsDataState -> parentViewModel?.showDetails2(viewEvent.payload)
        }
    }

    override fun renderState(viewState: TransactionsViewState) {
        val refreshLayout = requireView().findViewById<RefreshLayout>(ViewIds.refreshLayout)
        refreshLayout.isRefreshing = viewState.isLoadingShown
        // A state without a paged list keeps the previously submitted list on screen.
        viewState.itemPagedList?.let {
            adapter.submitList(it)
        }
    }

    private val adapter: TransactionsAdapter by lazy {
        TransactionsAdapter()
    }

    interface RefreshListener {

        fun onRefresh()

    }

    private fun showLoadError() {
        AlertDialogFragment.builder().apply {
            setMessage(getString(R.string.error_no_network_connection))
            setPositiveButtonText(getString(R.string.alert_button_close))
            show(childFragmentManager, "LOAD_RANGE_ERROR")
        }
    }
    
    companion object {

        private const val ARG_ASSET_NAME = "asset_name"

        fun newInstance(assetName: String?): Fragment {
            return TransactionsFragment().apply {
                arguments = bundleOf(
                    ARG_ASSET_NAME to assetName
                )
            }
        }

    }

}
