/*
 * Drives the send-items list, showing asset rows plus empty, error and receive rows, with the row
 * kind chosen by the ItemState subtype at each position. setItems diffs the current list against
 * the new one, dispatches the updates, then rewrites the backing list to match the new one. When
 * an asset's selected flag is among its changes, the diff emits a Boolean payload, and the payload
 * bind path only swaps the checkbox drawable. Row taps, checkbox taps and empty or receive actions
 * are forwarded as ids or plain calls to listener lists, which callers empty with the clear
 * methods.
 */
package com.garvetor.dmarketwallet.senditems

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.presentation.screens.senditems.SendItemsViewState.ItemState as Item
import com.facebook.drawee.view.SimpleDraweeView

// Lists report exactly their own sizes, matching the adapter's item count.
private class AssetDiffCallback(
    private val oldList: List<Item>,
    private val newList: List<Item>
): DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = when {
        // A position equal to its list's size counts as a trailing slot: two such slots match, and
        // a slot never matches a real item.
        oldItemPosition == oldList.size && newItemPosition == newList.size -> true
        oldItemPosition == oldList.size || newItemPosition == newList.size -> false
        else -> oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = when {
        oldItemPosition == oldList.size && newItemPosition == newList.size -> true
        oldItemPosition == oldList.size || newItemPosition == newList.size -> false
        else -> oldList[oldItemPosition] == newList[newItemPosition]
    }

    /**
     * Gives the new selected flag as the payload when both items are assets whose selection
     * differs; for example, false to true yields true. Null means a full rebind.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Boolean? {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        return when {
            oldItem is Item.Asset && newItem is Item.Asset && newItem.selected != oldItem.selected -> newItem.selected
            else -> null
        }
    }
}

class SendItemsAdapter: RecyclerView.Adapter<SendItemsAdapter.ItemViewHolder>() {
    /**
     * Receives the id of the asset whose checkbox was tapped.
     */
    interface OnItemSelectListener {
        fun onItemSelected(item: String)
    }

    /**
     * Receives the id of the asset whose row was tapped.
     */
    interface OnItemClickListener {
        fun onItemClicked(item: String)
    }

    /**
     * Fired by the empty-state receive button and by a tap on the receive row.
     */
    interface OnEmptyActionListener {
        fun onEmptyActionClicked()
    }

    /**
     * These values link getItemViewType to the layouts in onCreateViewHolder, so they must stay
     * distinct.
     */
    companion object {
        private const val NO_DATA_ITEM_VIEW_TYPE = 1
        private const val ERROR_ITEM_VIEW_TYPE = 2
        private const val ASSET_ITEM_VIEW_TYPE = 3
        private const val RECEIVE_ITEM_VIEW_TYPE = 4
    }

    private val itemSelectListeners: MutableList<OnItemSelectListener> = mutableListOf()
    private val itemClickListeners: MutableList<OnItemClickListener> = mutableListOf()
    private val emptyActionListeners: MutableList<OnEmptyActionListener> = mutableListOf()
    private val items: MutableList<Item> = mutableListOf()

    /**
     * Adding does not deduplicate, so a listener added twice is called twice per tap until the
     * list is cleared.
     */
    fun addItemSelectListener(listener: OnItemSelectListener) {
        itemSelectListeners.add(listener)
    }

    private fun notifyItemSelected(item: String) {
        itemSelectListeners.forEach {
            it.onItemSelected(item)
        }
    }

    fun addItemClickListener(listener: OnItemClickListener) {
        itemClickListeners.add(listener)
    }

    private fun notifyItemClicked(item: String) {
        // A copy: a click may open another screen at once, whose view teardown clears the listeners.
        itemClickListeners.toList().forEach {
            it.onItemClicked(item)
        }
    }

    fun addEmptyActionListener(listener: OnEmptyActionListener) {
        emptyActionListeners.add(listener)
    }

    /**
     * Iterates a snapshot, so clearing the list from inside a callback does not disturb the loop.
     */
    private fun notifyEmptyAction() {
        emptyActionListeners.toList().forEach {
            it.onEmptyActionClicked()
        }
    }

    /**
     * viewType comes from getItemViewType, and any value outside the four constants throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            NO_DATA_ITEM_VIEW_TYPE -> {
                val itemView = inflater.inflate(
                    R.layout.view_item_items_empty,
                    parent,
                    false
                )
                ItemViewHolder.EmptyViewHolder(itemView)
            }
            ERROR_ITEM_VIEW_TYPE -> {
                val itemView = inflater.inflate(
                    R.layout.view_item_error,
                    parent,
                    false
                )
                ItemViewHolder.ErrorViewHolder(itemView)
            }
            RECEIVE_ITEM_VIEW_TYPE -> {
                val itemView = inflater.inflate(
                    R.layout.view_item_items_receive,
                    parent,
                    false
                )
                ItemViewHolder.ReceiveViewHolder(itemView)
            }
            ASSET_ITEM_VIEW_TYPE -> {
                val itemView = inflater.inflate(
                    R.layout.view_item_send_items_asset,
                    parent,
                    false
                )
                ItemViewHolder.AssetViewHolder(itemView)
            }
            else -> throw IllegalArgumentException("Unknown item view type")
        }
    }

    /**
     * Click listeners are set on every bind, so a recycled view always reports the item it
     * currently shows.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder.EmptyViewHolder -> {
                holder.bindText(R.string.send_items_empty_view)
                holder.receiveButton.setOnClickListener { notifyEmptyAction() }
            }
            is ItemViewHolder.ErrorViewHolder -> {
                holder.bindText(R.string.error_no_network_connection)
            }
            is ItemViewHolder.AssetViewHolder -> {
                // The holder type was chosen from this same position's item, so the cast to Asset
                // holds.
                val item = items[position] as Item.Asset
                holder.bind(item)
                // The id is captured in a local, so the click lambda reports this bind's item
                // rather than whatever sits at the position later.
                val itemLabel = items[position].id
                holder.itemView.setOnClickListener { notifyItemClicked(itemLabel) }
                holder.getCheckImageView().setOnClickListener { notifyItemSelected(itemLabel) }
            }
            is ItemViewHolder.ReceiveViewHolder -> {
                holder.itemView.setOnClickListener { notifyEmptyAction() }
            }
        }
    }

    /**
     * If the first payload is a Boolean and the holder shows an asset, only the checkbox changes;
     * for example, payload [true] calls setChecked(true) without reloading the image or titles.
     * Anything else falls back to the default, which performs the full bind.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        when {
            payloads.isNullOrEmpty() -> super.onBindViewHolder(holder, position, payloads)
            payloads[0] is Boolean && holder is ItemViewHolder.AssetViewHolder ->
                holder.setChecked(payloads[0] as Boolean)
            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }

    fun clearItemSelectListeners() {
        itemSelectListeners.clear()
    }

    fun clearItemClickListeners() {
        itemClickListeners.clear()
    }

    fun clearEmptyActionListeners() {
        emptyActionListeners.clear()
    }

    /**
     * Swaps in a new item list and dispatches the change animations.
     */
    fun setItems(itemList: List<Item>) {
        // Move detection is on. The diff runs against the old contents before the backing list is
        // changed.
        DiffUtil.calculateDiff(AssetDiffCallback(items, itemList), true).dispatchUpdatesTo(this)

        // A shrinking list is rebuilt from scratch; for example, 5 old items and 3 new ones leave
        // 3.
        if (items.size > itemList.size) {
            items.clear()
        }

        // Otherwise changed slots are overwritten and extra items appended; for example, 2 old and
        // 4 new replace any differing items at positions 0 and 1, then add positions 2 and 3.
        itemList.forEachIndexed { index, item ->
            if (index >= items.size) {
                items.add(item)
            } else {
                if (item != items[index]) {
                    items[index] = item
                }
            }
        }

    }

    override fun getItemCount(): Int = items.size

    /**
     * This when has no else, so any new ItemState subtype must be given a view type here before
     * the code compiles.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is Item.EmptyState -> NO_DATA_ITEM_VIEW_TYPE
        is Item.ErrorState -> ERROR_ITEM_VIEW_TYPE
        is Item.Asset -> ASSET_ITEM_VIEW_TYPE
        is Item.ReceiveState -> RECEIVE_ITEM_VIEW_TYPE
    }

    /**
     * One holder per view type. Each looks up its child views once, at creation.
     */
    sealed class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        internal class EmptyViewHolder(itemView: View): ItemViewHolder(itemView) {
            /**
             * Exposed so the adapter can attach the empty-action click.
             */
            val receiveButton: View = itemView.findViewById(R.id.btnReceive)
            /**
             * The empty layout's message view uses the tvItemsError id; bindText sets its text.
             */
            private val errorTextView: AppCompatTextView = itemView.findViewById(R.id.tvItemsError)

            fun bindText(@StringRes textRes: Int) {
                errorTextView.setText(textRes)
            }
        }

        internal class ErrorViewHolder(itemView: View): ItemViewHolder(itemView) {
            private val errorTextView: AppCompatTextView = itemView.findViewById(R.id.tvItemsError)

            fun bindText(@StringRes textRes: Int) {
                errorTextView.setText(textRes)
            }
        }

        internal class AssetViewHolder(itemView: View) : ItemViewHolder(itemView) {
            private val checkImageView: AppCompatImageView = itemView.findViewById(R.id.checkImageView)
            private val iconDraweeView: SimpleDraweeView = itemView.findViewById(R.id.assetItemViewIcon)
            private val assetTitleView: AppCompatTextView = itemView.findViewById(R.id.assetTitleTextView)
            private val gameTitleView: AppCompatTextView = itemView.findViewById(R.id.gameTitleTextView)

            /**
             * Both drawables are loaded once per holder and reused by bind and setChecked. A null
             * drawable clears the image.
             */
            private val checkedDrawable: Drawable? =
                ContextCompat.getDrawable(itemView.context, R.drawable.checkbox_checked)

            private val uncheckedDrawable: Drawable? =
                ContextCompat.getDrawable(itemView.context, R.drawable.checkbox_unchecked)

            /**
             * Resolved only the first time a title or game title is blank.
             */
            private val unknownTitle by lazy { itemView.context.getString(R.string.asset_item_unknown_title) }

            fun getCheckImageView() = checkImageView

            fun bind(item: Item.Asset) {
                checkImageView.setImageDrawable(if (item.selected) checkedDrawable else uncheckedDrawable)
                iconDraweeView.setImageURI(item.imageUrl)
                // A title that is null or only spaces, such as "  ", shows the unknown-title text
                // instead.
                assetTitleView.text = item.title.takeUnless { it.isNullOrBlank() } ?: unknownTitle
                gameTitleView.text = item.gameTitle.takeUnless { it.isNullOrBlank() } ?: unknownTitle
            }

            /**
             * Same choice of drawable as bind, used by the payload path.
             */
            fun setChecked(checked: Boolean) {
                checkImageView.setImageDrawable(if (checked) checkedDrawable else uncheckedDrawable)
            }
        }

        /**
         * Has no child views; the adapter makes the whole row clickable.
         */
        internal class ReceiveViewHolder(itemView: View) : ItemViewHolder(itemView)

    }
}
