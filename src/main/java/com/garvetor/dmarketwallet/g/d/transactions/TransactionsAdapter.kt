/*
 * Shows a paged list of transaction view-state items, picking one of four row layouts from the
 * item's subclass: an empty-list message, a network error message, a static header or a
 * transaction row. getItemViewType turns each item into a type constant and onCreateViewHolder
 * inflates the matching holder, so the two must stay in step. Transaction rows report taps, with
 * the item's id, to every registered ItemClickListener. Listeners stay registered until
 * clearListeners is called.
 */
package com.garvetor.dmarketwallet.g.d.transactions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R

internal class TransactionsAdapter :
    PagedListAdapter<TransactionsViewState.Item, TransactionsAdapter.ViewHolder>(
        diffCallback) {

    /**
     * notifyListeners iterates over a copy, so a listener may add or clear listeners from inside
     * its callback without breaking the loop.
     */
    private val listeners = ArrayList<ItemClickListener>()

    interface ItemClickListener {

        fun onItemClick(itemId: String)

    }

    fun addListener(listener: ItemClickListener) {
        listeners.add(listener)
    }

    private fun notifyListeners(itemId: String) {
        listeners.toList().forEach { it.onItemClick(itemId) }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the transaction branch uses the item, and its cast relies on getItemViewType having
        // given transaction items the transaction holder.
        val item = getItem(position)
        if (holder is ViewHolder.EmptyViewHolder) {
            holder.bindMessage(R.string.transactions_empty_view)
        } else if (holder is ViewHolder.ErrorViewHolder) {
            holder.bindMessage(R.string.error_no_network_connection)
        } else if (holder is ViewHolder.TransactionViewHolder) {
            holder.bind(item as TransactionsViewState.Item.Transaction)
            // A fresh click listener is set on every bind, replacing the one from the holder's
            // previous item, so a recycled row reports the id of the item it now shows.
            holder.itemView.setOnClickListener {
                notifyListeners(item.id)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when(viewType) {
            TYPE_VALUE_EMPTY -> ViewHolder.EmptyViewHolder(
                inflater.inflate(R.layout.view_item_items_empty,
                parent,
                false))
            TYPE_VALUE_ERROR -> ViewHolder.ErrorViewHolder(
                inflater.inflate(R.layout.view_item_error,
                parent,
                false))
            TYPE_VALUE_HEADER -> ViewHolder.HeaderViewHolder(
                inflater.inflate(R.layout.view_item_transactions_header,
                parent,
                false))
            TYPE_VALUE_TRANSACTION -> ViewHolder.TransactionViewHolder(
                inflater.inflate(R.layout.view_item_transactions_transaction,
                parent,
                false))
            else -> throw IllegalArgumentException("Unknown item view type")
        }
    }

    fun clearListeners() {
        listeners.clear()
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            // A position whose item is not loaded yet gets the base adapter's type instead of one
            // of the constants below.
            null -> super.getItemViewType(position)
            is TransactionsViewState.Item.EmptyItem -> TYPE_VALUE_EMPTY
            is TransactionsViewState.Item.ErrorItem -> TYPE_VALUE_ERROR
            is TransactionsViewState.Item.Header -> TYPE_VALUE_HEADER
            is TransactionsViewState.Item.Transaction -> TYPE_VALUE_TRANSACTION
        }
    }

    internal sealed class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal class EmptyViewHolder(itemView: View) : ViewHolder(itemView) {

            /**
             * The empty and error layouts both use the same view id for their message text.
             */
            private val messageView = itemView.findViewById<AppCompatTextView>(R.id.tvItemsError)
            private val receiveButton = itemView.findViewById<View>(R.id.btnReceive)

            internal fun bindMessage(@StringRes messageRes: Int) {
                // The empty layout also carries a receive button, which is hidden so this list
                // shows only the message.
                receiveButton.visibility = View.GONE
                messageView.setText(messageRes)
            }

        }

        internal class ErrorViewHolder(itemView: View) : ViewHolder(itemView) {

            private val messageView = itemView.findViewById<AppCompatTextView>(R.id.tvItemsError)
            internal fun bindMessage(@StringRes messageRes: Int) {
                messageView.setText(messageRes)
            }

        }

        /**
         * Header rows bind no data; everything they show comes from the inflated layout.
         */
        internal class HeaderViewHolder(itemView: View) : ViewHolder(itemView)

        internal class TransactionViewHolder(itemView: View) : ViewHolder(itemView) {

            private val statusImage: AppCompatImageView = itemView.findViewById(R.id.statusImageView)
            private val statusText: AppCompatTextView = itemView.findViewById(R.id.statusTextView)
            private val amountText: AppCompatTextView = itemView.findViewById(R.id.amountTextView)
            private val dateText: AppCompatTextView = itemView.findViewById(R.id.dateTextView)
            private val addressText: AppCompatTextView = itemView.findViewById(R.id.addressTextView)

            /**
             * Puts the number before the plural form chosen for it, e.g. a count of 3 gives "3 "
             * followed by the quantity string for 3.
             */
            private fun formatItemCount(itemCount: Int) =
                "$itemCount ${itemView.resources.getQuantityString(R.plurals.transactions_amount_items, itemCount)}"

            private fun formatAmount(item: TransactionsViewState.Item.Transaction) = "${item.amount} ${item.ticker}"

            internal fun bind(item: TransactionsViewState.Item.Transaction) {
                statusImage.setImageResource(item.statusIconResourceId)

                val context = itemView.context
                statusText.setTextColor(ResourcesCompat.getColor(context.resources,
                    item.statusColorResourceId, null))

                statusText.setText(item.statusResourceId)
                // Asset transactions show how many items moved, from assetCount, while other
                // transactions show the amount followed by its ticker.
                amountText.text = if (item.isAsset) {
                    formatItemCount(item.assetCount)
                } else {
                    formatAmount(item)
                }
                dateText.text = item.date
                addressText.text = item.address
            }

        }

    }


    companion object {

        /**
         * Each type value must be handled both in getItemViewType and in onCreateViewHolder, which
         * throws for any value it does not know.
         */
        private const val TYPE_VALUE_EMPTY = 1
        private const val TYPE_VALUE_ERROR = 2
        private const val TYPE_VALUE_HEADER = 3
        private const val TYPE_VALUE_TRANSACTION = 4

        private val diffCallback = object: DiffUtil.ItemCallback<TransactionsViewState.Item>() {

            override fun areItemsTheSame(
                oldItem: TransactionsViewState.Item,
                newItem: TransactionsViewState.Item
            ): Boolean = oldItem == newItem

            override fun areContentsTheSame(
                oldItem: TransactionsViewState.Item,
                newItem: TransactionsViewState.Item
            ): Boolean = oldItem.id == newItem.id

        }

    }

}
