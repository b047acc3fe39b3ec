/*
 * Hosts one asynchronous wallet action and forwards its result to the parent WalletConfirmView.
 * newInstance and create store the confirmation type in the arguments. onAttach reads it back and
 * passes it to the presenter, then handleEvent turns the presenter's events into calls on the
 * parent.
 */
package com.garvetor.dmarketwallet.asyncaction

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.base.ViewState
import kotlin.reflect.KClass

class AsyncActionFragment : BaseFragment2<AsyncActionPresenter, ViewState, AsyncActionEvent, WalletConfirmView>() {

    override val parentViewModelClass: KClass<WalletConfirmView> = WalletConfirmView::class

    override val viewModelClass: Class<AsyncActionPresenter> = AsyncActionPresenter::class.java

    override fun renderState(viewState: ViewState) = Unit

    override fun handleEvent(event: AsyncActionEvent) {
        // A success asks the parent to show the confirmation, passing the asset name when there is
        // one. A failure goes to onConfirmed with only the type.
        when (event) {
            is SuccessEvent -> parentViewModel?.showConfirmation(event.type, event.assetName)
            is FailEvent -> parentViewModel?.onConfirmed(event.type)
        }
    }

    override fun handleBackPress(): Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Missing arguments or a missing key fall back to WALLET_INITIALIZATION, and an unknown
        // name makes valueOf throw. setType must run before onViewReady reads the type.
        val type = arguments?.getString(TYPE_KEY)?.let { WalletConfirmationType.valueOf(it) }
            ?: WalletConfirmationType.WALLET_INITIALIZATION
        viewModel.setType(type)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_async_action, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val TYPE_KEY = "type"

        fun newInstance(type: WalletConfirmationType): Fragment = AsyncActionFragment().apply {
            // The enum is stored by name, for example PENDING_TRANSFER_ITEMS as the string
            // "PENDING_TRANSFER_ITEMS", and restored with valueOf in onAttach.
            arguments = bundleOf(
                TYPE_KEY to type.name
            )
        }

        fun create(type: WalletConfirmationType): Fragment = newInstance(type)
    }
}
