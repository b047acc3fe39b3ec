/*
 * Hosts a two-tab receive screen for one asset. On attach, the fragment passes its arguments to
 * ReceiveViewModel.setAsset. The ReceiveRequestEvent handled in handleEvent then builds the pager
 * and links it to the tabs, so the pages exist only after that event arrives.
 */
package com.garvetor.dmarketwallet.receive

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.base.ViewState
import com.google.android.material.tabs.TabLayout

class ReceiveFragment : BaseFragment2<ReceiveViewModel, ViewState, ReceiveEvent, HistoryView>() {

    override val viewModelClass = ReceiveViewModel::class.java
    override val parentViewModelClass = HistoryView::class

    private var pagerAdapter: ReceivePagerAdapter? = null

    companion object {
        private const val ASSET_NAME_KEY = "asset_name"
        private const val K_VALUE_KEY = "currency_scale"

        /**
         * The arguments bundle keeps both values across fragment recreation, and onAttach reads
         * them back under the same keys.
         */
        fun newInstance(assetName: String, kValue: Int) = ReceiveFragment().apply {
            arguments = bundleOf(
                ASSET_NAME_KEY to assetName,
                K_VALUE_KEY to kValue,
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_multiple_receive, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A null arguments bundle gives two nulls, which fall back to the view model defaults. A
        // missing scale key reads as 0, because Bundle.getInt defaults to 0.
        viewModel.setAsset(arguments?.getString(ASSET_NAME_KEY), arguments?.getInt(K_VALUE_KEY))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun renderState(state: ViewState) {

    }

    override fun handleEvent(event: ReceiveEvent) {
        when (event) {
            is ReceiveRequestEvent -> setupPager(event.assetName, event.currencyScale)
        }
    }

    // Two tabs (legacy and compatibility), kept in sync with the pager in both directions
    private fun setupPager(assetName: String, currencyScale: Int) {
        // childFragmentManager makes the pages nested children of this fragment. requireView
        // throws if the view is not created yet.
        pagerAdapter = ReceivePagerAdapter(assetName, currencyScale, childFragmentManager)
        requireView().findViewById<ViewPager>(ViewIds.viewPagerReceive).adapter = pagerAdapter
        // Swiping the pager moves the selected tab, and the next call makes tab taps move the
        // pager.
        requireView().findViewById<ViewPager>(ViewIds.viewPagerReceive).addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(requireView().findViewById(ViewIds.tabLayoutReceive))
        )
        requireView().findViewById<TabLayout>(ViewIds.tabLayoutReceive).addOnTabSelectedListener(
            TabLayout.ViewPagerOnTabSelectedListener(
                requireView().findViewById(
                   ViewIds.viewPagerReceive
                )
            )
        )
    }
}
