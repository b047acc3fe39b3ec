/*
 * Shows wallets as a list followed by one fixed add-wallet row, and reports taps through an
 * optional Listener. Items arrive via submitList and are diffed by id. When only the active flag
 * changes, the diff yields a Boolean payload, and the partial bind restyles the row's selected
 * state instead of rebinding it. The extra row lives outside the submitted list, so positions
 * below itemCount - 1 map directly to getItem.
 */
package com.garvetor.dmarketwallet.walletsmenu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R

class WalletsMenuAdapter : ListAdapter<WalletsMenuViewState.WalletItem, WalletsMenuAdapter.WalletsMenuViewHolder>(DIFF_CALLBACK) {

    /**
     * Read at tap time rather than bind time, so setting it after rows are bound still takes
     * effect; while null, taps are dropped.
     */
    var listener: Listener? = null

    // One extra row at the end for the "add wallet" item
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // Example: three wallets give itemCount 4, so position 3 is the add row and 0 to 2 are
            // wallets. With an empty list the only row is the add row.
            itemCount - 1 -> TYPE_ADD_WALLET
            else -> TYPE_WALLET
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletsMenuViewHolder {
        return when (viewType) {
            TYPE_WALLET -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_item_wallets_menu, parent, false)
                    .let(::WalletViewHolder)
            }
            TYPE_ADD_WALLET -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_item_wallets_menu_add, parent, false)
                    .let(::AddWalletViewHolder)
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: WalletsMenuViewHolder, position: Int) {
        when (holder) {
            is WalletViewHolder -> {
                // Only wallet rows reach this branch, and their positions are all below the list
                // size, so getItem stays in range.
                val wallet = getItem(position)
                holder.bind(wallet)
            }
            is AddWalletViewHolder -> {
                holder.bind()
            }
        }
    }

    override fun onBindViewHolder(holder: WalletsMenuViewHolder, position: Int, payloads: MutableList<Any>) {
        // The latest Boolean payload comes from getChangePayload and carries the new active flag. Only the
        // selection styling is updated, so the click listener and name stay as last bound.
        if (payloads.isNotEmpty() && payloads.last() is Boolean && holder is WalletViewHolder) {
            holder.updateSelection(payloads.last() as Boolean)
        } else {
            // Empty payloads or other payload types fall through, and the default implementation
            // delegates to the full two-argument bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    abstract class WalletsMenuViewHolder(item: View) : RecyclerView.ViewHolder(item)

    inner class WalletViewHolder(item: View) : WalletsMenuViewHolder(item) {

        private val walletNameView = itemView.findViewById<TextView>(R.id.tvWalletName)

        fun bind(walletItem: WalletsMenuViewState.WalletItem) {
            // The lambda captures this walletItem, so taps report the id from the most recent full
            // bind.
            itemView.setOnClickListener { listener?.onWalletSelected(walletItem.id) }

            val context = itemView.context
            val name = walletItem.name
                ?: context.getString(R.string.default_wallet_name_template, walletItem.id)

            walletNameView.text = name
            // Marks the active wallet; later switches of only this flag go through
            // updateSelection.
            itemView.isSelected = walletItem.isActive
        }

        fun updateSelection(selected: Boolean) {
            itemView.isSelected = selected
        }
    }

    inner class AddWalletViewHolder(item: View) : WalletsMenuViewHolder(item) {

        fun bind() {
            itemView.setOnClickListener { listener?.onAddWalletClicked() }
        }
    }

    interface Listener {
        fun onWalletSelected(walletId: Int)
        fun onAddWalletClicked()
    }

    companion object {

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<WalletsMenuViewState.WalletItem>() {
            override fun areItemsTheSame(oldItem: WalletsMenuViewState.WalletItem, newItem: WalletsMenuViewState.WalletItem): Boolean {
                // Identity is the id alone, so a renamed wallet counts as the same row and gets a
                // change instead of a remove and insert.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: WalletsMenuViewState.WalletItem, newItem: WalletsMenuViewState.WalletItem): Boolean {
                // Data class equality, so a difference in any field, such as name or active flag,
                // counts as a change.
                return oldItem == newItem
            }

            override fun getChangePayload(oldItem: WalletsMenuViewState.WalletItem, newItem: WalletsMenuViewState.WalletItem): Any? {
                // Example: wallet 2 going from inactive to active returns true, which takes the
                // partial bind. A change that leaves isActive equal returns null, leading to a
                // full bind.
                return if (oldItem.isActive != newItem.isActive) newItem.isActive else null
            }
        }

        /**
         * These view types are chosen by getItemViewType and switched on in onCreateViewHolder.
         */
        private const val TYPE_WALLET = 0
        private const val TYPE_ADD_WALLET = 1
    }
}
