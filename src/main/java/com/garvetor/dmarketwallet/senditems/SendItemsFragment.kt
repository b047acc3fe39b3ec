/*
 * Shows the items available to send in a grid and passes user actions (refresh, select all,
 * per-item selection, item clicks, the empty-state action, and the clear, delete and confirm
 * buttons) to AssetSelectionPresenter. The presenter's state comes back through renderState, which
 * updates the views and the adapter and reports counts to a parent Listener. Events from the
 * presenter go to a ListView parent view model. Adapter listeners are registered in onViewCreated
 * and cleared in onDestroyView, because the adapter lives as long as the fragment, not its view.
 */
package com.garvetor.dmarketwallet.senditems

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.presentation.screens.senditems.SendItemsViewState
import com.garvetor.dmarketwallet.ui.view.RefreshLayout

class SendItemsFragment : BaseFragment2<AssetSelectionPresenter, SendItemsViewState, SendItemsEvent, ListView>() {

    companion object {
        fun newInstance() : Fragment {
            return SendItemsFragment()
        }
    }

    /**
     * Created lazily once per fragment instance, so the same adapter is reused when the view is
     * recreated.
     */
    private val adapter by lazy {
        SendItemsAdapter()
    }

    /**
     * Stays null when the parent fragment does not implement Listener; the count updates in
     * renderState are then skipped.
     */
    private var listener: Listener? = null

    interface Listener {

        fun updateItemCount(count: Int)

        fun updateSelectedCount(count: Int)
    }

    /**
     * Nothing happens for any other event type, or when parentViewModel is null.
     */
    override fun handleEvent(event: SendItemsEvent) {
        when(event) {
            is ListEmptyState -> parentViewModel?.showEmpty()
            is ItemSelectedEvent -> parentViewModel?.showItem(event.item)
            is ItemsSelectedEvent -> parentViewModel?.showItems(event.items)
        }
    }

    override val parentViewModelClass = ListView::class

    override val viewModelClass = AssetSelectionPresenter::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val numberOfColumn = resources.getInteger(R.integer.send_items_span_count)
        // The span-size lookup below captures this value, so it must be fixed before the lookup is
        // created.
        val spanCount = numberOfColumn
        val layoutManager = GridLayoutManager(
                context,
                spanCount,
                GridLayoutManager.VERTICAL,
                false
        )

        // Items of view type 3 take a single column; every other row spans the full width.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (adapter.getItemViewType(position)) {
                    // For example, with a span count of 3, view-type-3 items sit three to a row
                    // and every other row takes the whole width.
                    3 -> 1
                    else -> spanCount
                }
            }
        }

        // requireView is only valid between onViewCreated and onDestroyView, so the views are
        // looked up in these callbacks rather than cached.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).also {
            it.layoutManager = layoutManager
            it.adapter = adapter
        }

        requireView().findViewById<RefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshListener {
                viewModel.reloadItems()
            }
        }

        requireView().findViewById<AppCompatCheckBox>(R.id.selectAllCheckBox).apply {
            setOnClickListener {
                viewModel.toggleSelectAll()
            }
        }

        // The listeners are added, not replaced, which is why onDestroyView clears them before the
        // next onViewCreated registers them again.
        adapter.run {
            addItemSelectListener(object : SendItemsAdapter.OnItemSelectListener {
                override fun onItemSelected(itemId: String) {
                    viewModel.toggleItemSelection(itemId)
                }
            })
            addItemClickListener(object : SendItemsAdapter.OnItemClickListener {
                override fun onItemClicked(itemId: String) {
                    viewModel.openItemDetails(itemId)
                }
            })
            addEmptyActionListener(object : SendItemsAdapter.OnEmptyActionListener {
                override fun onEmptyActionClicked() {
                    viewModel.emitCancelEvent()
                }
            })
        }
    }

    /**
     * The select-all checkbox is shown and enabled together from one flag, and its checked state
     * is set separately.
     */
    override fun renderState(state: SendItemsViewState) {
        listener?.updateItemCount(state.totalItemCount)
        listener?.updateSelectedCount(state.totalCheckedItemCount)
        requireView().findViewById<RefreshLayout>(R.id.refreshLayout).apply {
            isRefreshing = state.showLoading
        }
        requireView().findViewById<AppCompatCheckBox>(R.id.selectAllCheckBox).apply {
            isEnabled = state.isSelectAllEnabled
            isVisible = state.isSelectAllEnabled
            isChecked = state.isSelectAllChecked
        }
        adapter.setItems(state.itemStateList)
    }

    fun onClearSelectionClick() {
        viewModel.clearSelection()
    }

    fun onDeleteClick() {
        viewModel.refreshItems()
    }

    fun onConfirmClick() {
        viewModel.submitSelection()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the parent fragment is checked, not the host activity.
        listener = parentFragment as? Listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_send_items, container, false)
    }

    override fun onDestroyView() {
        // The adapter is detached while the view still exists, so the long-lived adapter does not
        // keep a reference to the destroyed RecyclerView.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = null
        super.onDestroyView()

        adapter.run {
            clearItemSelectListeners()
            clearItemClickListeners()
            clearEmptyActionListeners()
        }
    }

}
