/*
 * Shows the asset list as a grid inside a pull-to-refresh layout, under an action bar, and passes
 * every user action to NftItemsViewModel. render redraws the spinner and the adapter's rows from
 * each NftItemsViewState. handleEvent turns one-off events into keyboard changes, calls on the
 * parent ProfileView, or a browser launch. itemsAdapter reads the adapter back from the
 * RecyclerView, so a render before setupRecyclerView has run skips the list.
 */
package com.garvetor.dmarketwallet.nft.items

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.util.hideKeyboard
import com.garvetor.dmarketwallet.util.showKeyboard
import com.garvetor.dmarketwallet.util.startBrowserActivity
import kotlinx.android.synthetic.main.fragment_nft_items.*

class NftItemsFragment : BaseFragment2<NftItemsViewModel, NftItemsViewState, NftItemsEvent, ProfileView>() {

    // Read once, on first use; a missing bundle or key gives false, which hides the back button.
    private val isBackButtonEnabled by lazy { arguments?.getBoolean(KEY_BACK_BUTTON_ENABLED) ?: false }
    // Null until setupRecyclerView sets the adapter, and null if a different adapter type is set.
    private val itemsAdapter: NftItemsAdapter?
        get() = recyclerView.adapter as? NftItemsAdapter

    override val viewModelClass = NftItemsViewModel::class.java
    override val parentViewModelClass = ProfileView::class
    override fun getSnackbarAnchor(): View = actionBar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        actionBar.run {
            // INVISIBLE rather than GONE keeps the button's space in the bar, so the layout does
            // not shift.
            buttonView.visibility = if (isBackButtonEnabled) View.VISIBLE else View.INVISIBLE
            buttonView.setOnClickListener { viewModel.onActionButtonClick() }
        }

        setupRefreshLayout()
        setupRecyclerView()
    }

    override fun render(state: NftItemsViewState) {
        refreshLayout.isRefreshing = state.isLoadingShown
        // The row list is passed on every render, including renders that only toggle the spinner.
        itemsAdapter?.submitList(state.itemStateList)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_nft_items, container, false)
    }


    private fun setupRecyclerView() {
        recyclerView.run {
            adapter = NftItemsAdapter(
                onSearchByPublicKeyClickListener = { viewModel.onQueryChanged(it) },
                onHowToGetPublicKeyClickListener = { viewModel.onFaqClick() },
                onChangePublicKeyClickListener = { viewModel.clearSearch() },
                onAssetClickListener = { viewModel.onItemClick(it) }
            )

            (layoutManager as GridLayoutManager).apply {
                // The layout manager is cast without a check, so the layout must declare a
                // GridLayoutManager or this throws ClassCastException; the span count is read
                // once, here.
                spanSizeLookup = SpanSizeLookup(this@run, spanCount)
            }
        }
    }

    private fun setupRefreshLayout() {
        refreshLayout.run {
            setOnRefreshListener { viewModel.onRefresh() }
        }
    }

    // Event types not matched below are ignored.
    override fun handleEvent(event: NftItemsEvent) {
        when (event) {
            is ProfileFirstState -> {
                hideKeyboard(requireActivity())
            }
            is ProfileLoadingState -> {
                showKeyboard(requireActivity())
            }
            is OpenItemEvent -> {
                // parentViewModel is nullable, so with no parent the click does nothing.
                parentViewModel?.showProfile(event.item)
            }
            is ProfileSecondState -> {
                parentViewModel?.hideProgress()
            }
            is OpenUrlEvent -> {
                requireActivity().startBrowserActivity(event.url)
            }
        }
    }

    // Items of view type 2 take a single span, all other rows span the full width.
    private class SpanSizeLookup(
        private val recyclerView: RecyclerView,
        private val spanCount: Int
    ) : GridLayoutManager.SpanSizeLookup() {

        /**
         * Example: with spanCount 3, three type-2 rows sit side by side; any other row fills all
         * three columns, and so does any position while no adapter is set.
         */
        override fun getSpanSize(position: Int): Int {
            val viewType = recyclerView.adapter?.getItemViewType(position)
            return if (viewType != null && viewType == 2) {
                1
            } else {
                spanCount
            }
        }
    }

    companion object {

        private const val KEY_BACK_BUTTON_ENABLED = "isBackButtonEnabled"

        /**
         * The flag goes into the arguments bundle because the system recreates fragments through
         * the no-argument constructor and restores only their arguments.
         */
        fun newInstance(isBackButtonEnabled: Boolean) = NftItemsFragment().apply {
            arguments = bundleOf(
                KEY_BACK_BUTTON_ENABLED to isBackButtonEnabled
            )
        }
    }

}
