/*
 * Shows a wallet type's word-count choices together with a step indicator. onViewCreated passes
 * the arguments to the presenter's loadWallet, wires the back button and the list, and routes list
 * taps to onWordsCountChanged. renderState feeds the options to the adapter and the step values to
 * StepView. onEvent sends a selected count with its wallet type to parentViewModel.showTab and
 * sends IdleState to showEmpty2.
 */
package com.garvetor.dmarketwallet.wallet.words

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.ui.view.ActionBarView
import com.garvetor.dmarketwallet.ui.view.StepView

class WalletWordsFragment : BaseFragment2<WalletWordsPresenter, WalletWordsViewState, WalletWordsEvent, WalletView>() {

    companion object WalletWordsFragmentFactory {

        /**
         * These keys must match the ones read in onViewCreated; walletName may be stored as null.
         */
        fun newInstance(walletName: String?, stepNumber: Int, stepCount: Int): WalletWordsFragment =
            WalletWordsFragment().apply {
                arguments = bundleOf(
                    "wallet_name" to walletName,
                    "step_number" to stepNumber,
                    "step_count" to stepCount,
                )
            }
    }

    /**
     * Lazy and owned by the fragment, so the same adapter is reattached whenever the view is
     * recreated.
     */
    private val wordsCountAdapter: WalletWordsAdapter by lazy { WalletWordsAdapter() }

    override val presenterKClass = WalletView::class
    override val presenterClass = WalletWordsPresenter::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation; missing arguments or step keys give 0.
        viewModel.loadWallet(
            walletName = arguments?.getString("wallet_name"),
            stepNumber = arguments?.getInt("step_number") ?: 0,
            stepCount = arguments?.getInt("step_count") ?: 0,
        )

        val actionBar: ActionBarView = requireView().findViewById(ViewIds.actionBarView)
        // onBackClicked produces IdleState, which onEvent maps to showEmpty2.
        actionBar.buttonView.setOnClickListener { viewModel.onBackClicked() }

        requireView().findViewById<RecyclerView>(ViewIds.wordsCountRecyclerView).apply {
            adapter = wordsCountAdapter
            layoutManager = LinearLayoutManager(context)
        }

        // Assigned after the adapter is attached, which works because rows read the listener only
        // when tapped.
        wordsCountAdapter.listener = object : WalletWordsAdapter.WordsCountListener {
            override fun onWordsCountSelected(count: Int) {
                viewModel.onWordsCountChanged(count)
            }
        }
    }

    override fun onEvent(event: WalletWordsEvent) {
        // Event types other than these two are ignored, and a null parentViewModel drops the
        // event.
        when (event) {
            is WordsCountSelectedEvent ->
                parentViewModel?.showTab(event.walletType, event.count)
            is IdleState -> parentViewModel?.showEmpty2()
        }
    }

    override fun renderState(state: WalletWordsViewState) {
        // submitList diffs against the current list, so re-rendering the same options changes no
        // rows.
        wordsCountAdapter.submitList(state.wordsCountOptions)

        // For example, loadWallet with step 2 of 3 leads to setStep(2) and setStepCount(3).
        requireView().findViewById<StepView>(ViewIds.stepView).apply {
            setStep(state.stepNumber)
            setStepCount(state.stepCount)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_wallet_words, container, false)
    }

    override fun getSnackbarAnchor() = requireView().findViewById<ActionBarView>(ViewIds.actionBarView)
}
