/*
 * Shows token rows, an error row or a not-found row in a RecyclerView, and diffs each submitted
 * list with TokenDiffCallback. Taps on a row, on its check area or on the not-found action become
 * item ids or an add event. These go to every SelectTokensListener added through addListener until
 * clear drops them. When only a token's checked flag changes, the diff sends that Boolean as a
 * payload. The partial bind then swaps the check image alone, while any other change goes through
 * a full bind.
 */
package com.garvetor.dmarketwallet.selecttokens

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.selecttokens.SelectTokensViewState.ListItem as Item
import com.facebook.drawee.view.SimpleDraweeView

internal class SelectTokensAdapter : ListAdapter<Item, SelectTokensAdapter.SelectTokensViewHolder>(diffCallback) {

    /**
     * Listeners are called in the order they were added; one added twice is called twice. They are
     * told from a copy, since a click that opens another screen clears them (onDestroyView).
     */
    private val listeners = ArrayList<SelectTokensListener>()

    /**
     * No method here removes a single listener; only clear removes them, and it removes all of
     * them.
     */
    fun addListener(listener: SelectTokensListener) {
        listeners.add(listener)
    }

    private fun notifyAddClicked() {
        listeners.toList().forEach { listener -> listener.onAddClicked() }
    }

    private fun notifyCheckChanged(itemId: String) {
        listeners.toList().forEach { listener -> listener.onCheckClicked(itemId) }
    }

    private fun notifyTokenClicked(itemId: String) {
        listeners.toList().forEach { listener -> listener.onTokenClicked(itemId) }
    }

    /**
     * Click handlers are set again on every bind, so a recycled holder reports the id of the item
     * it now shows. Error rows get no handler at all.
     */
    override fun onBindViewHolder(holder: SelectTokensViewHolder, position: Int) {
        when (holder) {
            is TokenViewHolder -> {
                // The cast holds because a TokenViewHolder is created only for TOKEN_VIEW_TYPE,
                // and getItemViewType returns that only for Item.Token.
                val item = getItem(position) as Item.Token
                holder.bind(item)
                holder.checkContainer.setOnClickListener {
                    notifyCheckChanged(item.itemId)
                }
                holder.itemView.setOnClickListener {
                    notifyTokenClicked(item.itemId)
                }
            }
            is ErrorViewHolder -> {
                holder.bind()
            }
            is NotFoundViewHolder -> {
                holder.bind()
                holder.actionButton.setOnClickListener {
                    notifyAddClicked()
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: SelectTokensViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        // A Boolean latest payload comes from getChangePayload. It swaps only the check image and
        // skips the full rebind, so the row does not flicker.
        if (payloads.isNotEmpty() && payloads.last() is Boolean && holder is TokenViewHolder) {
            // If several diffs were merged before binding, for example payloads [true, false],
            // only false is applied and the row ends unchecked.
            holder.updateCheckImage(payloads.last() as Boolean)
        } else {
            // An empty list or a non-Boolean payload falls back to the full two-argument bind
            // through the superclass.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Each view type inflates its own layout, and the error row reuses the empty-item layout.
     * getItemViewType returns only these three values, so the throwing branch is not reached from
     * this adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectTokensViewHolder =
        when (viewType) {
            TOKEN_VIEW_TYPE -> TokenViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_item_token, parent, false)
            )
            NOT_FOUND_VIEW_TYPE -> NotFoundViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_item_not_found, parent, false)
            )
            ERROR_VIEW_TYPE -> ErrorViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_item_empty, parent, false)
            )
            else -> throw UnsupportedOperationException()
        }

    /**
     * Rows bound earlier still call the notify methods, but with the list empty their taps reach
     * no one.
     */
    fun clear() {
        listeners.clear()
    }

    /**
     * Any ListItem subtype other than Token, ErrorItem or EmptyItem falls back to the error row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            item is Item.Token -> TOKEN_VIEW_TYPE
            item is Item.ErrorItem -> ERROR_VIEW_TYPE
            item is Item.EmptyItem -> NOT_FOUND_VIEW_TYPE
            else -> ERROR_VIEW_TYPE
        }
    }

    /**
     * Common base, so that onCreateViewHolder can return any row kind and onBindViewHolder can
     * branch on the concrete holder type.
     */
    abstract class SelectTokensViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class TokenViewHolder(view: View) : SelectTokensViewHolder(view) {
        /**
         * Public so the adapter can attach the check-toggle click.
         */
        val checkContainer: View = view.findViewById(R.id.checkContainer)

        private val iconView: SimpleDraweeView = view.findViewById(R.id.iconImageView)
        private val titleText: AppCompatTextView = view.findViewById(R.id.titleTextView)
        private val subtitleText: AppCompatTextView = view.findViewById(R.id.subTitleTextView)
        private val checkImage: AppCompatImageView = view.findViewById(R.id.checkImageView)

        /**
         * Both drawables are loaded once, when the holder is created, and reused by bind and by
         * updateCheckImage.
         */
        private val checkedDrawable: Drawable? =
            ContextCompat.getDrawable(view.context, R.drawable.checkbox_checked)

        private val uncheckedDrawable: Drawable? =
            ContextCompat.getDrawable(view.context, R.drawable.checkbox_unchecked)

        fun bind(item: Item.Token) {
            iconView.setImageURI(item.iconUri, null)
            titleText.setText(item.title)

            // A null or blank subtitle hides the line. The text is still set afterwards, so a
            // recycled row never keeps the previous item's subtitle.
            if (item.subTitle.isNullOrBlank()) {
                subtitleText.visibility = View.GONE
            } else {
                subtitleText.visibility = View.VISIBLE
            }

            subtitleText.setText(item.subTitle)
            val image = if (item.isChecked) checkedDrawable else uncheckedDrawable
            checkImage.setImageDrawable(image)
        }

        /**
         * Called only from the payload bind; it changes nothing on the row but the check image.
         */
        fun updateCheckImage(checked: Boolean) {
            if (checked) {
                checkImage.setImageDrawable(checkedDrawable)
            } else {
                checkImage.setImageDrawable(uncheckedDrawable)
            }
        }
    }

    class ErrorViewHolder(view: View) : SelectTokensViewHolder(view) {
        private val errorText: AppCompatTextView = view.findViewById(R.id.tvItemsError)
        private val actionButton: View = view.findViewById(R.id.btnReceive)

        fun bind() {
            // The layout's action button is hidden on every bind, so the error row shows only its
            // message.
            actionButton.visibility = View.GONE
            errorText.setText(R.string.error_error_occurred)
        }
    }

    class NotFoundViewHolder(view: View) : SelectTokensViewHolder(view) {
        /**
         * Public so the adapter can attach the add-token click.
         */
        val actionButton: View = view.findViewById(R.id.btnAction)

        private val errorText: AppCompatTextView = view.findViewById(R.id.tvItemsError)
        private val actionText: TextView = view.findViewById(R.id.tvActionText)

        fun bind() {
            actionText.setText(R.string.select_tokens_add_your_token)
            errorText.setText(R.string.select_tokens_tokens_not_found)
        }
    }

    private class TokenDiffCallback : DiffUtil.ItemCallback<Item>() {

        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
            // Relies on the items' equals. When two Tokens with the same itemId differ here,
            // DiffUtil asks getChangePayload for a partial update.
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
            // ErrorItem and EmptyItem match only by reference to the same named instance, Tokens
            // match by itemId, and items of different kinds never match.
            return if (oldItem === Item.ErrorItem && newItem === Item.ErrorItem) {
                true
            } else if (oldItem === Item.EmptyItem && newItem === Item.EmptyItem) {
                true
            } else if (oldItem is Item.Token && newItem is Item.Token) {
                oldItem.itemId == newItem.itemId
            } else {
                false
            }
        }

        // Only the checked state is sent as a partial update payload
        override fun getChangePayload(oldItem: Item, newItem: Item): Any? {
            return if (oldItem is Item.Token && newItem is Item.Token) {
                // For example, old isChecked false and new true gives payload true, and the row
                // flips to the checked image. If only the title changed, null is returned and the
                // row is fully rebound.
                if (newItem.isChecked != oldItem.isChecked) {
                    newItem.isChecked
                } else {
                    null
                }
            } else {
                null
            }
        }
    }

    interface SelectTokensListener {
        fun onAddClicked()

        fun onCheckClicked(itemId: String)

        fun onTokenClicked(itemId: String)
    }

    companion object {
        /**
         * A single stateless callback instance is shared by every adapter instance.
         */
        private val diffCallback = TokenDiffCallback()

        /**
         * These ids only need to be distinct from each other within this adapter.
         */
        private const val ERROR_VIEW_TYPE = 0
        private const val TOKEN_VIEW_TYPE = 1
        private const val NOT_FOUND_VIEW_TYPE = 2
    }
}
