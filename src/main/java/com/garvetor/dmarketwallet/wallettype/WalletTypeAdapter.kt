/*
 * Shows wallet types as a RecyclerView list of single text rows and reports taps by type id. Lists
 * arrive through submitList and are compared by DiffUtil. Each bound row forwards its click to
 * whatever listener is set at that moment.
 */
package com.garvetor.dmarketwallet.wallettype

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R

class WalletTypeAdapter :
        ListAdapter<WalletTypeViewState.TypeItem, WalletTypeAdapter.WalletTypeViewHolder>(
                DIFF_CALLBACK
        ) {

    /**
     * Read on each click rather than at bind time, so it may be set or replaced after rows are
     * bound; while it is null, taps do nothing.
     */
    var listener: OnTypeClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletTypeViewHolder =
            WalletTypeViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.view_item_wallet_type, parent, false)
            )

    override fun onBindViewHolder(holder: WalletTypeViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class WalletTypeViewHolder(item: View) :
            RecyclerView.ViewHolder(item) {
        private val typeNameView: TextView = item.findViewById(R.id.tvTypeName)

        fun bind(
                type: WalletTypeViewState.TypeItem
        ) {
            // name is a string resource id, so this overload looks the text up in resources.
            typeNameView.setText(type.name)
            itemView.setOnClickListener {
                listener?.onTypeClick(type.id)
            }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object :
                DiffUtil.ItemCallback<WalletTypeViewState.TypeItem>() {
            override fun areItemsTheSame(
                    oldItem: WalletTypeViewState.TypeItem,
                    newItem: WalletTypeViewState.TypeItem
            ): Boolean = oldItem == newItem

            override fun areContentsTheSame(
                    oldItem: WalletTypeViewState.TypeItem,
                    newItem: WalletTypeViewState.TypeItem
            ): Boolean = oldItem.id == newItem.id

        }
    }

    /**
     * Implemented by the host to receive the id of the tapped type, which the presenter builds
     * from the enum constant's name.
     */
    interface OnTypeClickListener {
        fun onTypeClick(id: String)
    }
}
