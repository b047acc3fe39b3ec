/*
 * Shows settings rows in a RecyclerView, with one view holder kind per row kind, and reports each
 * row click by the row's id. setItems diffs the new list against a snapshot of the current one,
 * brings the backing list into line in place, then dispatches the diff so RecyclerView animates
 * inserts, moves and removals. For Radio and Switch rows that keep their id but change, the diff
 * yields the new checked flag as a payload. The payload overload of onBindViewHolder then hands
 * that flag to bindPayload instead of rebinding the whole row. Listeners are added and cleared by
 * the owner, and each click goes to every listener registered at that moment.
 */
package com.garvetor.dmarketwallet.settings2

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R

/**
 * The rows and subtitles of SettingsViewState, under the names this adapter uses.
 */
typealias SettingRow = SettingsViewState.Item
typealias SettingSubtitle = SettingsViewState.Title

class SettingsAdapter : RecyclerView.Adapter<SettingsAdapter.SettingViewHolder>() {

    private val items = mutableListOf<SettingRow>()
    /**
     * Notified in insertion order; a listener added twice is called twice for each click.
     */
    private val listeners = mutableListOf<OnSettingClickListener>()

    interface OnSettingClickListener {
        fun onSettingClick(id: String)
    }

    private fun notifyListeners(id: String) {
        // A copy, as a click can lead to the view's end, which clears the listeners meanwhile.
        listeners.toList().forEach { it.onSettingClick(id) }
    }

    fun addListener(listener: OnSettingClickListener) {
        listeners.add(listener)
    }

    fun clearListeners() {
        listeners.clear()
    }

    /**
     * Worked case: with three current items and two new ones, the first two slots are overwritten
     * where they differ and index 2 is removed, so items equals itemList before the diff is
     * dispatched and later binds read the new rows.
     */
    fun setItems(itemList: List<SettingRow>) {
        // The diff is computed on a copy of items, because the callback reads it again during dispatch.
        // True enables move detection.
        val diffResult = DiffUtil.calculateDiff(SettingsDiffCallback(items.toList(), itemList), true)
        // Overwrites only slots whose value differs by ==, and appends past the old end.
        itemList.forEachIndexed { index, item ->
            if (index < items.size) {
                if (item != items[index]) {
                    items[index] = item
                }
            } else {
                items.add(item)
            }
        }
        if (itemList.size < items.size) {
            // Remove from the end so the remaining indices stay valid
            for (i in items.size - 1 downTo itemList.size) {
                items.removeAt(i)
            }
        }
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Each Item subtype maps to a number that onCreateViewHolder turns into the matching layout
     * and holder, so both places must change together.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is SettingsViewState.Item.Parent -> 1
            is SettingsViewState.Item.Radio -> 2
            is SettingsViewState.Item.Switch -> 3
            is SettingsViewState.Item.Card -> 4
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> {
                val view = inflater.inflate(R.layout.view_item_settings_parent, parent, false)
                SettingViewHolder.ParentViewHolder(view)
            }
            2 -> {
                val view = inflater.inflate(R.layout.view_item_settings_radio, parent, false)
                SettingViewHolder.RadioViewHolder(view)
            }
            3 -> {
                val view = inflater.inflate(R.layout.view_item_settings_switch, parent, false)
                SettingViewHolder.SwitchViewHolder(view)
            }
            4 -> {
                val view = inflater.inflate(R.layout.view_item_settings_card, parent, false)
                SettingViewHolder.CardViewHolder(view)
            }
            else -> throw IllegalArgumentException("Unknown item view type")
        }
    }

    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // The listener captures this bind's item. A payload-only bind does not replace it, and its
        // id stays correct because payloads only arrive for rows whose id is unchanged.
        holder.itemView.setOnClickListener {
            notifyListeners(item.id)
        }
    }

    override fun onBindViewHolder(holder: SettingViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the latest payload is applied. An empty list falls back to a full bind.
        payloads.lastOrNull()?.let {
            holder.bindPayload(it)
        } ?: super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Every layout inflated for these holders must contain the icon, title and subtitle views,
     * since the findViewById results go into non-null fields and construction fails if one is
     * missing.
     */
    sealed class SettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: AppCompatImageView = itemView.findViewById(R.id.settingIconImageView)
        private val titleView: AppCompatTextView = itemView.findViewById(R.id.settingTitleTextView)
        private val subtitleView: AppCompatTextView = itemView.findViewById(R.id.settingSubTitleTextView)

        /**
         * Shared by all holders. The icon shows only for a nonzero iconId, the title comes from
         * the text resource when nonzero and otherwise from title, and the subtitle depends on the
         * kind of subText. Each visibility is set on every bind because holders are reused for
         * other rows.
         */
        open fun bind(item: SettingRow) {
            if (item.iconId != 0) {
                iconView.visibility = View.VISIBLE
            } else {
                iconView.visibility = View.GONE
            }
            iconView.setImageResource(item.iconId)

            if (item.text != 0 || item.title != null) {
                titleView.visibility = View.VISIBLE
            } else {
                titleView.visibility = View.GONE
            }

            // A nonzero text resource wins over title when both are set. If neither is set, the
            // old text stays but the view is hidden.
            if (item.text != 0) {
                titleView.setText(item.text)
            } else if (item.title != null) {
                titleView.text = item.title
            }

            if (item.subText != null) {
                subtitleView.visibility = View.VISIBLE
            } else {
                subtitleView.visibility = View.GONE
            }

            when (val subtitle = item.subText) {
                is SettingsViewState.Title.ResourceId -> {
                    subtitleView.setText(subtitle.titleResourceId)
                }
                is SettingsViewState.Title.SimpleString -> {
                    subtitleView.text = subtitle.titleString
                }
                is SettingsViewState.Title.WalletId -> {
                    // WalletId is shown through the default_wallet_name_template string, with the
                    // id as its format argument.
                    subtitleView.text =
                        itemView.context.getString(R.string.default_wallet_name_template, subtitle.walletId)
                }
                null -> Unit
            }
        }

        /**
         * Default for holders without a partial update. Parent and Card rows never get a payload
         * from the diff, as getChangePayload returns null for them.
         */
        open fun bindPayload(payload: Any) { }

        class ParentViewHolder(itemView: View) : SettingViewHolder(itemView)

        class SwitchViewHolder(itemView: View) : SettingViewHolder(itemView) {
            private val switchView: SwitchCompat = itemView.findViewById(R.id.switchView)

            override fun bind(item: SettingRow) {
                super.bind(item)
                if (item is SettingsViewState.Item.Switch) {
                    switchView.isChecked = item.checked
                }
            }

            /**
             * Receives the Boolean from getChangePayload and sets only the switch, leaving the
             * icon and texts as they were last bound.
             */
            override fun bindPayload(payload: Any) {
                if (payload is Boolean) {
                    switchView.isChecked = payload
                }
            }
        }

        class RadioViewHolder(itemView: View) : SettingViewHolder(itemView) {
            private val radioView: AppCompatImageView = itemView.findViewById(R.id.radioImageView)

            /**
             * Loaded on first use and kept per holder. ContextCompat can return null, in which
             * case setImageDrawable clears the radio image.
             */
            private val uncheckedDrawable: Drawable? by lazy {
                ContextCompat.getDrawable(itemView.context, R.drawable.radio_unchecked)
            }

            private val checkedDrawable: Drawable? by lazy {
                ContextCompat.getDrawable(itemView.context, R.drawable.radio_checked)
            }

            override fun bind(item: SettingRow) {
                super.bind(item)
                if (item is SettingsViewState.Item.Radio) {
                    updateRadio(item.checked)
                }
            }

            override fun bindPayload(payload: Any) {
                if (payload is Boolean) {
                    updateRadio(payload)
                }
            }

            private fun updateRadio(checked: Boolean) {
                radioView.setImageDrawable(
                    if (checked) {
                        checkedDrawable
                    } else {
                        uncheckedDrawable
                    }
                )
            }
        }

        class CardViewHolder(itemView: View) : SettingViewHolder(itemView)
    }

    /**
     * Works on snapshots, so changes to the adapter's list during setItems do not affect the diff.
     */
    private class SettingsDiffCallback(
        private val oldItems: List<SettingRow>,
        private val newItems: List<SettingRow>,
    ) : DiffUtil.Callback() {
        /**
         * Rows are compared with ==. A position equal to a list's size counts as the same only
         * when it is at the end of both lists.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return when {
                oldItemPosition == oldItems.size && newItemPosition == newItems.size -> {
                    true
                }
                oldItemPosition == oldItems.size || newItemPosition == newItems.size -> {
                    false
                }
                else -> {
                    oldItems[oldItemPosition] == newItems[newItemPosition]
                }
            }
        }

        override fun getOldListSize(): Int = if (oldItems.isEmpty()) 0 else oldItems.size

        override fun getNewListSize(): Int = if (newItems.isEmpty()) 0 else newItems.size

        /**
         * Identity is the id alone, so a row keeping its id across a type change still counts as
         * the same item and goes on to areContentsTheSame.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return when {
                oldItemPosition == oldItems.size && newItemPosition == newItems.size -> {
                    true
                }
                oldItemPosition == oldItems.size || newItemPosition == newItems.size -> {
                    false
                }
                else -> {
                    val oldItem = oldItems[oldItemPosition]
                    val newItem = newItems[newItemPosition]

                    oldItem.id == newItem.id
                }
            }
        }

        /**
         * Reached only for pairs with the same id but unequal contents. For two Radio or two
         * Switch rows the new checked flag is the payload; for example, a Switch going from false
         * to true yields true. Any other pair gets null, so the row is fully rebound.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            val newItem = newItems[newItemPosition]
            val oldItem = oldItems[oldItemPosition]

            return when {
                newItem is SettingsViewState.Item.Radio && oldItem is SettingsViewState.Item.Radio -> {
                    newItem.checked
                }
                newItem is SettingsViewState.Item.Switch && oldItem is SettingsViewState.Item.Switch -> {
                    newItem.checked
                }
                else -> {
                    null
                }
            }
        }

    }
}
