/*
 * Wallet setup action screen with three buttons. Each button reports its click to
 * WalletSetupActionPresenter. The events that come back through handleEvent become calls on the
 * parent view model. renderState ignores its state, so the screen draws none. The top inset is
 * applied by moving the guideline in proportion to the view's height.
 */
package com.garvetor.dmarketwallet.ui.fragment.walletsetupaction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.base.ViewState
import com.garvetor.dmarketwallet.util.createTopSheetDrawable
import kotlin.reflect.KClass

class WalletSetupActionFragment :
    BaseFragment2<WalletSetupActionPresenter, ViewState, WalletSetupActionEvent, WalletView>() {
    override val presenterKClass: KClass<WalletView>
        get() = WalletView::class
    override val presenterClass: Class<WalletSetupActionPresenter>
        get() = WalletSetupActionPresenter::class.java

    companion object {
        fun newInstance(): Fragment = WalletSetupActionFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_wallet_setup_action, container, false)

    override fun renderState(state: ViewState) = Unit

    override fun handleEvent(event: WalletSetupActionEvent) {
        // Only the three listed event types lead to a parent call; any other subclass of the
        // abstract event is ignored, and so is every event while parentViewModel is null.
        when (event) {
            is RefreshingState -> parentViewModel?.showCreation()
            is FailedState -> parentViewModel?.showLoading()
            is ReadyState -> parentViewModel?.showError()
        }
    }

    override fun onTopInsetApplied(topInset: Int) {
        val view = view ?: return
        // The guideline percent is the inset as a fraction of the height plus the resource base; a
        // zero height would make that fraction infinite or NaN. Example: a 96 px inset on a 1920
        // px view with base 0.3 gives 0.05 + 0.3 = 0.35.
        if (view.height == 0) return
        view.findViewById<Guideline>(ViewIds.guideline).setGuidelinePercent(
            topInset.toFloat() / view.height + resources.getFloat(R.dimen.wallet_setup_action_guideline_percent)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatImageView>(ViewIds.topSheetImageView)
            .setImageDrawable(resources.createTopSheetDrawable())

        requireView().findViewById<AppCompatButton>(ViewIds.secondaryButton)
            .setOnClickListener { viewModel.onSecondaryClicked() }

        requireView().findViewById<AppCompatButton>(ViewIds.primaryButton)
            .setOnClickListener { viewModel.onPrimaryClicked() }

        requireView().findViewById<AppCompatButton>(ViewIds.tertiaryButton)
            .setOnClickListener { viewModel.onTertiaryClicked() }
    }
}
