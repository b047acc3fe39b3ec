/*
 * Lets the user edit three derivation paths (ETH, BTC legacy, BTC compatibility) and see the
 * address or xpub each yields, acting as a thin view over WalletDerivationViewModel. Every edit is
 * pushed to the view model through its set…DerivationPath method, and the confirm button sends all
 * three field texts at once to confirmPaths. The view model answers through renderState, which
 * drives group visibility, texts, error markers and the step indicator, and through handleEvent,
 * which fills the fields or forwards navigation to the parent DerivationRouter. The step position
 * comes from the arguments that newInstance stores, and it reaches the view model in onAttach,
 * before any view exists.
 */
package com.garvetor.dmarketwallet.wallet.derivation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf

import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.util.showErrorText
import com.garvetor.dmarketwallet.ui.view.ActionBarView
import com.garvetor.dmarketwallet.ui.view.ErrorStateEditText
import com.garvetor.dmarketwallet.ui.view.StepView
import com.garvetor.dmarketwallet.ui.view.StickingButton
import com.garvetor.dmarketwallet.util.TextChangeWatcher
import com.garvetor.dmarketwallet.util.hideKeyboard

class DerivationFragment : BaseFragment2<WalletDerivationViewModel, WalletDerivationViewState, DerivationEvent, DerivationRouter>() {

    override val viewModelClass = WalletDerivationViewModel::class.java
    override val parentViewModelClass = DerivationRouter::class

    /**
     * Bundle.getInt returns 0 for a missing or null entry, and the elvis covers absent arguments,
     * so newInstance(null, null) gives step 0 of 0.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel.setStep(
            arguments?.getInt(KEY_STEP_NUMBER) ?: 0,
            arguments?.getInt(KEY_STEP_COUNT) ?: 0
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_wallet_derivation,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each of the three error labels is passed once through the resources showErrorText
        // helper.
        resources.showErrorText(view.findViewById(ViewIds.tvEthDerivationError))
        resources.showErrorText(view.findViewById(ViewIds.tvBtcLegacyDerivationError))
        resources.showErrorText(view.findViewById(ViewIds.tvBtcCompatibilityDerivationError))

        // Texts are read at click time, so confirmPaths gets what is on screen then; renderState
        // later replaces this listener.
        view.findViewById<AppCompatButton>(ViewIds.btnConfirm).setOnClickListener {
            viewModel.confirmPaths(
                view.findViewById<ErrorStateEditText>(ViewIds.etEthDerivation).text.toString(),
                view.findViewById<ErrorStateEditText>(ViewIds.etBtcLegacyDerivation).text.toString(),
                view.findViewById<ErrorStateEditText>(ViewIds.etBtcCompatibilityDerivation).text.toString()
            )
        }

        // Each field reports every change, so the view model hears each edit as it happens, not
        // only on confirm.
        view.findViewById<ErrorStateEditText>(ViewIds.etBtcLegacyDerivation).addTextChangedListener(
            TextChangeWatcher.factory.create { s, _, _, _ ->
                viewModel.setBtcLegacyDerivationPath(s.toString())
            }
        )

        view.findViewById<ErrorStateEditText>(ViewIds.etBtcCompatibilityDerivation).addTextChangedListener(
            TextChangeWatcher.factory.create { s, _, _, _ ->
                viewModel.setBtcCompatibilityDerivationPath(s.toString())
            }
        )

        view.findViewById<ErrorStateEditText>(ViewIds.etEthDerivation).addTextChangedListener(
            TextChangeWatcher.factory.create { s, _, _, _ ->
                viewModel.setEthDerivationPath(s.toString())
            }
        )

        // Only the BTC legacy and ETH address rows get copy buttons here, and the copied text is
        // whatever the address view currently shows.
        view.findViewById<StickingButton>(ViewIds.btnCopyBtcLegacyAddress).setOnClickListener {
            viewModel.copyAddress(view.findViewById<TextView>(ViewIds.tvBtcLegacyAddress).text.toString())
        }
        view.findViewById<StickingButton>(ViewIds.btnCopyEthAddress).setOnClickListener {
            viewModel.copyAddress(view.findViewById<TextView>(ViewIds.tvEthAddress).text.toString())
        }

        // The action bar button asks the view model, not the parent router, to go back.
        view.findViewById<ActionBarView>(ViewIds.actionBar).getButtonView().setOnClickListener {
            viewModel.navigateBack()
        }
    }

    /**
     * Returns the action bar as the view that snackbars anchor to.
     */
    override fun getSnackbarAnchor(): View {
        return requireView().findViewById<ActionBarView>(ViewIds.actionBar)
    }

    override fun handleEvent(event: DerivationEvent) {
        when (event) {
            is DerivationPathsEvent -> {
                // setText fires the text watchers added in onViewCreated, so each path also flows
                // back to the view model through its set…DerivationPath call.
                requireView().findViewById<ErrorStateEditText>(ViewIds.etEthDerivation).setText(event.ethOriginPath)
                requireView().findViewById<ErrorStateEditText>(ViewIds.etBtcLegacyDerivation).setText(event.btcLegacyOriginPath)
                requireView().findViewById<ErrorStateEditText>(ViewIds.etBtcCompatibilityDerivation).setText(event.btcCompatibilityOriginPath)
            }
            is NavigateBack -> parentViewModel?.navigateBack()
            is NavigateBackEvent -> parentViewModel?.onNavigateBackEvent()
        }
    }

    override fun renderState(state: WalletDerivationViewState) {
        val btcLegacyXpub = state.btcLegacyXPub
        val btcCompatibilityXpub = state.btcCompatibilityXPub
        val ethAddress = state.ethAddress

        // A null value hides the whole group. For example, btcLegacyXPub = null sets the legacy
        // group to GONE and leaves its text untouched.
        requireView().findViewById<Group>(ViewIds.groupBtcLegacyAddress).visibility = when (btcLegacyXpub) {
            null -> View.GONE
            else -> View.VISIBLE
        }
        requireView().findViewById<Group>(ViewIds.groupBtcCompatibilityAddress).visibility = when (btcCompatibilityXpub) {
            null -> View.GONE
            else -> View.VISIBLE
        }
        requireView().findViewById<Group>(ViewIds.groupEthAddress).visibility = when (ethAddress) {
            null -> View.GONE
            else -> View.VISIBLE
        }

        // Text is written only for non-null values, so a hidden group keeps whatever it showed
        // last.
        if (btcLegacyXpub != null) {
            requireView().findViewById<AppCompatTextView>(ViewIds.tvBtcLegacyAddress).text = btcLegacyXpub
        }
        if (btcCompatibilityXpub != null) {
            requireView().findViewById<AppCompatTextView>(ViewIds.tvBtcCompatibilityAddress).text = btcCompatibilityXpub
        }
        if (ethAddress != null) {
            requireView().findViewById<AppCompatTextView>(ViewIds.tvEthAddress).text = ethAddress
        }

        // stepNumber and stepCount are applied on every render, not just once.
        requireView().findViewById<StepView>(ViewIds.stepView).let {
            it.setStep(state.stepNumber)
            it.setStepCount(state.stepCount)
        }

        // Each path's error label and its field's error state come from the same flag, so within
        // one render they switch on and off together.
        requireView().findViewById<AppCompatTextView>(ViewIds.tvBtcLegacyDerivationError).visibility =
            when (state.isBtcLegacyDerivationErrorVisible) {
                true -> View.VISIBLE
                false -> View.GONE
            }
        requireView().findViewById<ErrorStateEditText>(ViewIds.etBtcLegacyDerivation).setErrorState(
            state.isBtcLegacyDerivationErrorVisible
        )

        requireView().findViewById<AppCompatTextView>(ViewIds.tvBtcCompatibilityDerivationError).visibility =
            when (state.isBtcCompatibilityDerivationErrorVisible) {
                true -> View.VISIBLE
                false -> View.GONE
            }
        requireView().findViewById<ErrorStateEditText>(ViewIds.etBtcCompatibilityDerivation).setErrorState(
            state.isBtcCompatibilityDerivationErrorVisible
        )

        requireView().findViewById<AppCompatTextView>(ViewIds.tvEthDerivationError).visibility =
            when (state.isEthDerivationErrorVisible) {
                true -> View.VISIBLE
                false -> View.GONE
            }
        requireView().findViewById<ErrorStateEditText>(ViewIds.etEthDerivation).setErrorState(
            state.isEthDerivationErrorVisible
        )

        // Replaces the listener from onViewCreated; this one also hides the keyboard
        requireView().findViewById<AppCompatButton>(ViewIds.btnConfirm).setOnClickListener {
            // Fields are read through requireView when the button is clicked. hideKeyboard runs
            // only if the fragment still has an activity.
            viewModel.confirmPaths(
                requireView().findViewById<ErrorStateEditText>(ViewIds.etEthDerivation).text.toString(),
                requireView().findViewById<ErrorStateEditText>(ViewIds.etBtcLegacyDerivation).text.toString(),
                requireView().findViewById<ErrorStateEditText>(ViewIds.etBtcCompatibilityDerivation).text.toString()
            )
            activity?.let { hideKeyboard(it) }
        }
    }

    companion object {

        /**
         * Argument keys shared by newInstance and onAttach.
         */
        private const val KEY_STEP_NUMBER = "step_number"
        private const val KEY_STEP_COUNT = "step_count"

        /**
         * Null step values are stored as null entries, which onAttach reads back as 0.
         */
        fun newInstance(stepNumber: Int?, stepCount: Int?) = DerivationFragment().apply {
            this.arguments = bundleOf(
                KEY_STEP_NUMBER to stepNumber,
                KEY_STEP_COUNT to stepCount
            )
        }
    }
}
