/*
 * Fills a RecyclerView with stored total and wallet rows, followed by a trailing add-tokens row,
 * or shows at most one empty or error row when there are no rows. Callers push a new list through
 * setItems, which diffs it against the current rows, copies it in place and dispatches the
 * changes; updateEmptyState controls the empty row. getItemViewType maps each position to one of
 * four holder types, and onBindViewHolder fills that holder and wires clicks to the registered
 * WalletsAdapterListener objects. WalletsDiffCallback counts the same trailing row, so its
 * positions line up with getItemCount.
 */
package com.garvetor.dmarketwallet.wallets

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.callback.LoadingBarsDrawable
import com.garvetor.dmarketwallet.ui.view.ChangeIndicatorView
import com.github.ybq.android.spinkit.SpinKitView

class WalletsAdapter : RecyclerView.Adapter<WalletsAdapter.WalletsViewHolder>() {

    /**
     * Callbacks for row clicks; every registered listener receives each click.
     */
    interface WalletsAdapterListener {
        fun onWalletClicked(id: String)
        fun onAddTokensClicked()
    }

    /**
     * The current rows, updated in place by setItems; the add-tokens row is not stored here but
     * sits at position items.size.
     */
    private val items: MutableList<WalletsViewState.WalletsItem> = mutableListOf()
    /**
     * Kept in registration order; addListener does not check for duplicates, so a listener added
     * twice is called twice.
     */
    private val listeners: MutableList<WalletsAdapterListener> = mutableListOf()
    /**
     * Read only while items is empty, where it decides whether getItemCount reports the single
     * empty row.
     */
    private var isEmptyItemVisible = false
    /**
     * Chooses the empty row's text: the no-network message when true, the empty-wallets message
     * otherwise.
     */
    private var hasNetworkError = false

    fun clearListeners() {
        listeners.clear()
    }

    /**
     * Stores both flags but redraws the whole list only when items is empty, since while rows are
     * present neither flag affects what is shown.
     */
    fun updateEmptyState(isEmptyItemVisible: Boolean, hasNetworkError: Boolean) {
        this.isEmptyItemVisible = isEmptyItemVisible
        this.hasNetworkError = hasNetworkError

        if (items.isEmpty()) {
            notifyDataSetChanged()
        }
    }

    /**
     * Replaces the rows with itemList and animates the difference. Example: current [Total, W1,
     * W2] and new [Total, W1] overwrite nothing, trim W2, and the diff reports one removal at
     * position 2.
     */
    fun setItems(itemList: List<WalletsViewState.WalletsItem>) {
        // The callback holds a reference to the live items list, so the diff must be computed
        // here, before any mutation below; computing it afterwards would compare the new list with
        // itself.
        val diffCallback = WalletsDiffCallback(items, itemList)
        // Passing true lets DiffUtil report reordered rows as moves rather than as removals plus
        // insertions.
        val diffResult = DiffUtil.calculateDiff(diffCallback, true)

        if (itemList.isEmpty()) {
            items.clear()
        } else {
            // Overwrites positions whose item differs and appends the rest, keeping the same list
            // object rather than replacing it.
            itemList.forEachIndexed { index, item ->
                if (index < items.size) {
                    if (item != items[index]) {
                        items[index] = item
                    }
                } else {
                    items.add(item)
                }
            }
            // Drops leftover rows when the new list is shorter; clearing the subList view removes
            // them from items itself.
            if (items.size > itemList.size) {
                items.subList(itemList.size, items.size).clear()
            }
        }

        // Dispatched only after items holds the new rows, so the binds RecyclerView triggers read
        // the updated list.
        diffResult.dispatchUpdatesTo(this)
    }

    fun addListener(listener: WalletsAdapterListener) {
        listeners.add(listener)
    }

    private fun notifyWalletClicked(id: String) {
        // A copy: the click opens the asset at once, whose view change clears the listeners meanwhile.
        listeners.toList().forEach { it.onWalletClicked(id) }
    }

    private fun notifyAddTokensClicked() {
        listeners.forEach { it.onAddTokensClicked() }
    }

    /**
     * Branches on the holder type, which getItemViewType already derived from the item at this
     * position, so the casts below match the stored item.
     */
    override fun onBindViewHolder(holder: WalletsViewHolder, position: Int) {
        when {
            holder is WalletsViewHolder.EmptyViewHolder -> holder.bind(
                if (hasNetworkError) {
                    R.string.error_no_network_connection
                } else {
                    R.string.wallets_empty_view
                }
            )
            holder is WalletsViewHolder.TotalViewHolder -> holder.bind(
                items[position] as WalletsViewState.WalletsItem.TotalItem
            )
            holder is WalletsViewHolder.WalletViewHolder -> {
                val walletItem = items[position] as WalletsViewState.WalletsItem.WalletItem
                holder.bind(walletItem)
                // Set on every bind so that a recycled holder reports the id of the item it now
                // shows, not one from an earlier position.
                holder.itemView.setOnClickListener {
                    notifyWalletClicked(walletItem.id)
                }
            }
            // The add-tokens row has no data to bind; only its click is wired.
            holder is WalletsViewHolder.AddTokensViewHolder -> holder.rootView.setOnClickListener {
                notifyAddTokensClicked()
            }
        }
    }

    /**
     * Inflates a fresh row layout for each of the four view types; any other value throws
     * IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletsViewHolder {
        return when (viewType) {
            VIEW_TYPE_EMPTY -> WalletsViewHolder.EmptyViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_item_empty, parent, false)
            )
            VIEW_TYPE_TOTAL -> WalletsViewHolder.TotalViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_item_wallets_total, parent, false)
            )
            VIEW_TYPE_WALLET -> WalletsViewHolder.WalletViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_item_wallets_wallet, parent, false)
            )
            VIEW_TYPE_ADD_TOKENS -> WalletsViewHolder.AddTokensViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_item_wallets_add_tokens, parent, false)
            )
            else -> throw IllegalArgumentException("Unknown item view type")
        }
    }

    /**
     * Example: three stored rows give 4, the fourth being add-tokens; no rows give 1 when the
     * empty row is visible, and 0 otherwise.
     */
    override fun getItemCount() = when {
        items.isEmpty() -> if (isEmptyItemVisible) 1 else 0
        // the rows, then the "add tokens" row (the extra position WalletsDiffCallback counts)
        else -> items.size + 1
    }

    /**
     * Order matters: the empty check comes first so that no position indexes an empty list, and
     * position items.size is tested before items[position], which would be out of range there.
     * Example: for [Total, W1], positions 0, 1 and 2 give TOTAL, WALLET and ADD_TOKENS.
     */
    override fun getItemViewType(position: Int): Int = when {
        items.isEmpty() -> VIEW_TYPE_EMPTY
        position == items.size -> VIEW_TYPE_ADD_TOKENS
        items[position] is WalletsViewState.WalletsItem.TotalItem -> VIEW_TYPE_TOTAL
        else -> VIEW_TYPE_WALLET
    }

    /**
     * One holder subclass per view type; the sealed hierarchy lets onBindViewHolder tell them
     * apart with type checks.
     */
    sealed class WalletsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        class EmptyViewHolder(itemView: View) : WalletsViewHolder(itemView) {
            private val textView: AppCompatTextView = itemView.findViewById(R.id.textView)

            fun bind(@StringRes stringRes: Int) {
                textView.setText(stringRes)
            }
        }

        class TotalViewHolder(itemView: View) : WalletsViewHolder(itemView) {

            private val totalTextView: AppCompatTextView = itemView.findViewById(R.id.totalTextView)
            private val totalEmptyView: View = itemView.findViewById(R.id.totalEmptyView)

            /**
             * A null balance shows the placeholder instead; INVISIBLE keeps the text's space in
             * the layout, while GONE removes the placeholder entirely.
             */
            @SuppressLint("SetTextI18n")
            fun bind(item: WalletsViewState.WalletsItem.TotalItem) {
                item.balance.let {
                    if (it != null) {
                        totalTextView.text = "${item.balance} ${item.ticker}"
                        totalTextView.visibility = View.VISIBLE
                        totalEmptyView.visibility = View.GONE
                    } else {
                        totalTextView.visibility = View.INVISIBLE
                        totalEmptyView.visibility = View.VISIBLE
                    }
                }
            }
        }

        class WalletViewHolder(itemView: View) : WalletsViewHolder(itemView) {

            private val contentLayout: ConstraintLayout = itemView.findViewById(R.id.contentLayout)
            private val titleTextView: AppCompatTextView = itemView.findViewById(R.id.titleTextView)
            private val exchangeRateTextView: AppCompatTextView = itemView.findViewById(R.id.exchangeRateTextView)
            private val exchangeRateChangeView: ChangeIndicatorView = itemView.findViewById(R.id.exchangeRateChangeView)
            private val balanceTextView: AppCompatTextView = itemView.findViewById(R.id.balanceTextView)
            private val balanceProgressView: SpinKitView = itemView.findViewById(R.id.balanceProgressView)
            private val balanceErrorTextView: AppCompatTextView = itemView.findViewById(R.id.balanceErrorTextView)
            private val balanceRateTextView: AppCompatTextView = itemView.findViewById(R.id.balanceRateTextView)

            /**
             * One-time setup per holder: the title arrow, the loading-bars drawable and the error
             * icon do not depend on the item, so bind never repeats them.
             */
            init {
                titleTextView.compoundDrawablePadding = itemView.resources.getDimensionPixelSize(
                    R.dimen.wallets_item_title_drawable_padding
                )
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    titleTextView,
                    null,
                    null,
                    ResourcesCompat.getDrawable(itemView.resources, R.drawable.arrow_end_white, null),
                    null
                )
                balanceProgressView.setIndeterminateDrawable(
                    LoadingBarsDrawable(
                        itemView.resources.getDimensionPixelSize(
                            R.dimen.wallets_item_balance_progress_height
                        )
                    )
                )
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    balanceErrorTextView,
                    ResourcesCompat.getDrawable(itemView.resources, R.drawable.error_white, null),
                    null,
                    null,
                    null
                )
            }

            /**
             * Each nullable field hides its view when null, and INVISIBLE rather than GONE keeps
             * that view's space in the row.
             */
            @SuppressLint("SetTextI18n")
            fun bind(item: WalletsViewState.WalletsItem.WalletItem) {
                val ticker = item.ticker

                contentLayout.setBackgroundResource(item.backgroundResourceId)
                titleTextView.text = item.title

                item.exchangeRate.let {
                    if (it != null) {
                        // The template receives the rate, the rate ticker and the wallet's own
                        // ticker as its three arguments.
                        exchangeRateTextView.text = itemView.context.getString(
                            R.string.wallets_exchange_rate_template,
                            item.exchangeRate,
                            item.rateTicker,
                            ticker
                        )
                        exchangeRateTextView.visibility = View.VISIBLE
                    } else {
                        exchangeRateTextView.visibility = View.INVISIBLE
                    }
                }

                item.exchangeRateChange.let {
                    if (it != null) {
                        exchangeRateChangeView.setChange(it)
                        exchangeRateChangeView.visibility = View.VISIBLE
                    } else {
                        exchangeRateChangeView.visibility = View.INVISIBLE
                    }
                }

                when {
                    // Three balance states, with the error taking precedence: error shows only the
                    // error text, a null balance shows the spinner, and otherwise the formatted
                    // balance appears; every path sets all three views, so a recycled holder never
                    // keeps a stale one visible.
                    item.isBalanceError -> {
                        balanceTextView.visibility = View.INVISIBLE
                        balanceProgressView.visibility = View.GONE
                        balanceErrorTextView.visibility = View.VISIBLE
                    }
                    else -> {
                        if (item.balance != null) {
                            balanceTextView.text = "${item.balance} $ticker"
                            balanceTextView.visibility = View.VISIBLE
                            balanceProgressView.visibility = View.GONE
                        } else {
                            balanceTextView.visibility = View.INVISIBLE
                            balanceProgressView.visibility = View.VISIBLE
                        }
                        balanceErrorTextView.visibility = View.GONE
                    }
                }

                item.balanceRate.let {
                    if (it != null) {
                        balanceRateTextView.text = "${item.balanceRate} ${item.rateTicker}"
                        balanceRateTextView.visibility = View.VISIBLE
                    } else {
                        balanceRateTextView.visibility = View.INVISIBLE
                    }
                }
            }
        }

        class AddTokensViewHolder(itemView: View) : WalletsViewHolder(itemView) {
            /**
             * Exposed so that onBindViewHolder can attach the click listener to the whole row.
             */
            val rootView: View = itemView
        }
    }

    /**
     * Compares old and new rows with the trailing add-tokens position included, so the sizes
     * DiffUtil works with match the counts getItemCount reports for non-empty lists.
     */
    private class WalletsDiffCallback(
        private val oldList: List<WalletsViewState.WalletsItem>,
        private val newList: List<WalletsViewState.WalletsItem>
    ) : DiffUtil.Callback() {

        // One extra position past the end of each non-empty list
        override fun getOldListSize() = if (oldList.isEmpty()) 0 else oldList.size + 1

        override fun getNewListSize() = if (newList.isEmpty()) 0 else newList.size + 1

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Both trailing positions stand for the same add-tokens row, so they always match each
            // other and never match a stored item.
            if (oldItemPosition == oldList.size && newItemPosition == newList.size) {
                return true
            }
            if (oldItemPosition == oldList.size || newItemPosition == newList.size) {
                return false
            }

            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        /**
         * Example: old W(id a, balance 1) and new W(id a, balance 2) count as the same item, but
         * areContentsTheSame returns false, so the row is updated in place rather than removed and
         * inserted.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            if (oldItemPosition == oldList.size && newItemPosition == newList.size) {
                return true
            }
            if (oldItemPosition == oldList.size || newItemPosition == newList.size) {
                return false
            }

            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            // Wallet rows are matched by id alone; other rows, such as the total, match only when
            // they are fully equal.
            return if (oldItem is WalletsViewState.WalletsItem.WalletItem
                && newItem is WalletsViewState.WalletsItem.WalletItem
            ) {
                oldItem.id == newItem.id
            } else {
                oldItem == newItem
            }
        }
    }

    /**
     * Keys that getItemViewType returns and onCreateViewHolder switches on; they only need to
     * differ from each other.
     */
    companion object {
        private const val VIEW_TYPE_EMPTY = 1
        private const val VIEW_TYPE_TOTAL = 2
        private const val VIEW_TYPE_WALLET = 3
        private const val VIEW_TYPE_ADD_TOKENS = 4
    }
}
