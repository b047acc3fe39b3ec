/*
 * Shows one item's image, game title, title and hash id, and turns its button clicks into calls on
 * the parent view model. newInstance stores the item and two button flags in the arguments.
 * onAttach hands the item and the send flag to ItemInformationPresenter, while the receive flag is
 * read here to show or hide the action bar's action view. renderState fills the views from
 * ItemInformationViewState, and onEvent maps close, receive and send events to parentViewModel
 * calls.
 */
package com.garvetor.dmarketwallet.iteminformation

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.ui.view.ActionBarView
import com.garvetor.dmarketwallet.ui.view.WidthSquareSimpleDraweeView

class ItemInformationFragment : BaseFragment2<ItemInformationPresenter, ItemInformationViewState, ItemInformationEvent, WalletItemsView>() {

    companion object ItemInformationFragmentFactory {

        /**
         * The bundle keys here must match the ones read in hasReceiveButton and onAttach; a null
         * item is stored as null and later yields no state and no send event.
         */
        fun newInstance(
            item: Parcelable?,
            hasSendButton: Boolean,
            hasReceiveButton: Boolean,): Fragment =
            ItemInformationFragment().apply {
                arguments = bundleOf(
                    "item" to item,
                    "has_send_button" to hasSendButton,
                    "has_receive_button" to hasReceiveButton,
                )
            }
    }

    /**
     * Read once on first use; with no arguments the receive action stays hidden.
     */
    private val hasReceiveButton: Boolean by lazy { arguments?.getBoolean("has_receive_button") ?: false }

    override val presenterKClass = WalletItemsView::class
    override val presenterClass = ItemInformationPresenter::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val actionBar: ActionBarView = requireView().findViewById(ViewIds.actionBarView)
        // onActionButtonClicked builds CloseEvent, which onEvent turns into closeItemInformation.
        actionBar.buttonView.setOnClickListener { viewModel.onActionButtonClicked() }
        // INVISIBLE rather than GONE keeps the action view's space in the bar so the layout does
        // not shift, and an invisible view takes no taps, so this listener only fires when receive
        // is allowed.
        actionBar.actionView.apply {
            visibility = if (hasReceiveButton) View.VISIBLE else View.INVISIBLE
            setOnClickListener { viewModel.onActionViewClicked() }
        }

        // The listener is set unconditionally; renderState decides whether the button is shown at
        // all.
        requireView().findViewById<AppCompatButton>(ViewIds.sendButton).setOnClickListener {
            viewModel.onSendClicked()
        }
    }

    override fun onEvent(event: ItemInformationEvent) {
        // Every parent call is a safe call, so with no parentViewModel the event is dropped
        // silently.
        when (event) {
            is CloseEvent -> {
                parentViewModel?.closeItemInformation()
            }
            is ReceiveEvent -> {
                parentViewModel?.showReceive()
            }
            is SendItemEvent -> parentViewModel?.showSend(event.item)
        }
    }

    override fun renderState(state: ItemInformationViewState) {
        // Views are looked up by id on every render; null titles fall back to the unknown-title
        // strings, while hashId is shown as is.
        requireView().findViewById<WidthSquareSimpleDraweeView>(ViewIds.itemImageView).setImageURI(state.imageUrl)
        requireView().findViewById<AppCompatTextView>(ViewIds.gameTitleTextView).text =
            state.gameTitle ?: getString(R.string.asset_item_unknown_game_title)
        requireView().findViewById<AppCompatTextView>(ViewIds.itemTitleTextView).text =
            state.title ?: getString(R.string.asset_item_unknown_title)
        requireView().findViewById<AppCompatTextView>(ViewIds.hashIdTextView).text = state.hashId
        requireView().findViewById<AppCompatButton>(ViewIds.sendButton).apply {
            // GONE removes the button from the layout entirely, unlike the INVISIBLE action view.
            visibility = if (state.isSendButtonVisible) View.VISIBLE else View.GONE
        }
    }

    override fun getSnackbarAnchor() = requireView().findViewById<ActionBarView>(ViewIds.actionBarView)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreateView, so the presenter has its state before any view
        // exists; missing arguments or a missing has_send_button key both give false.
        viewModel.setItem(
            arguments?.getParcelable("item"),
            arguments?.getBoolean("has_send_button") ?: false
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_item_information, container, false)
    }

}
