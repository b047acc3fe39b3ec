/*
 * Shows the NFT items screen as a RecyclerView list with three kinds of row: a search field for a
 * public key, a header with the key in use and a change button, and asset rows. getItemViewType
 * maps each ItemState subtype to an integer code, onCreateViewHolder inflates the layout for that
 * code, and onBindViewHolder casts the item back to its subtype and hands over the matching
 * callbacks. ItemDiffCallback lets ListAdapter work out updates, treating a swap between search
 * row and header as a change to one row. The integer codes must stay in step between
 * getItemViewType and onCreateViewHolder.
 */
package com.garvetor.dmarketwallet.nft.items

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ui.view.ErrorStateEditText
import com.facebook.drawee.view.SimpleDraweeView
import kotlinx.android.extensions.LayoutContainer

class NftItemsAdapter(
    private val onSearchByPublicKeyClickListener: (publicKey: String?) -> Unit,
    private val onHowToGetPublicKeyClickListener: () -> Unit,
    private val onChangePublicKeyClickListener: () -> Unit,
    private val onAssetClickListener: (assetId: String) -> Unit,
) : ListAdapter<NftItemsViewState.ItemState, NftItemsAdapter.ItemViewHolder>(ItemDiffCallback) {

    /**
     * The when has no else, so it must cover every ItemState subtype. Each code returned here
     * needs a branch in onCreateViewHolder, or that method throws "Unsupported ViewType".
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is NftItemsViewState.ItemState.Search -> 0
            is NftItemsViewState.ItemState.PublicKey -> 1
            is NftItemsViewState.ItemState.Asset -> 2
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = checkNotNull(getItem(position)) { "Item not found" }

        // The casts hold because RecyclerView only binds a holder to positions of the view type it
        // was created for, so a SearchViewHolder always receives a Search item.
        when (holder) {
            is ItemViewHolder.SearchViewHolder -> holder.bind(
                item = item as NftItemsViewState.ItemState.Search,
                onSearchByPublicKeyClickListener = onSearchByPublicKeyClickListener,
                onHowToGetPublicKeyClickListener = onHowToGetPublicKeyClickListener,
            )
            is ItemViewHolder.PublicKeyViewHolder -> holder.bind(
                item = item as NftItemsViewState.ItemState.PublicKey,
                onChangePublicKeyClickListener = onChangePublicKeyClickListener,
            )
            is ItemViewHolder.AssetViewHolder -> holder.bind(
                item = item as NftItemsViewState.ItemState.Asset,
                onAssetClickListener = onAssetClickListener,
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            0 -> {
                val itemView = layoutInflater.inflate(R.layout.view_item_nft_search, parent, false)
                ItemViewHolder.SearchViewHolder(itemView)
            }
            1 -> {
                val itemView = layoutInflater.inflate(R.layout.view_item_nft_public_key, parent, false)
                ItemViewHolder.PublicKeyViewHolder(itemView)
            }
            2 -> {
                // This layout's check icon is hidden once per holder in AssetViewHolder's init.
                val itemView = layoutInflater.inflate(R.layout.view_item_send_items_asset, parent, false)
                ItemViewHolder.AssetViewHolder(itemView)
            }
            else -> error("Unsupported ViewType")
        }
    }

    sealed class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        class SearchViewHolder(
            override val containerView: View,
        ) : ItemViewHolder(containerView), LayoutContainer {

            /**
             * Kept so the next bind can remove the watcher this bind added; without it, every
             * rebind of a recycled holder would stack another watcher on the same field.
             */
            private var textWatcher: TextWatcher? = null

            fun bind(
                item: NftItemsViewState.ItemState.Search,
                onSearchByPublicKeyClickListener: (query: String?) -> Unit,
                onHowToGetPublicKeyClickListener: () -> Unit,
            ) {
                containerView.findViewById<TextView>(R.id.howToGetPublicKeyButton)
                    .setOnClickListener { onHowToGetPublicKeyClickListener() }

                val errorField = containerView.findViewById<ErrorStateEditText>(R.id.etSearchByPubKey)
                // The previous watcher is still attached here, so setText fires it and clears the
                // error. The error state is set again further down from item.errorMessageResId, so
                // that step must stay after this one.
                errorField.setText(item.query)
                textWatcher?.let { errorField.removeTextChangedListener(it) }
                // Any edit clears the error shown for the previous search
                val watcher = object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {
                        errorField.setErrorState(false)
                        val errorTextView = containerView.findViewById<AppCompatTextView>(R.id.errorMessageTextView)
                        errorTextView.text = null
                        errorTextView.isVisible = false
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                }
                textWatcher = watcher
                errorField.addTextChangedListener(watcher)
                // A null resource id means no error: the field leaves error state and the message
                // view is hidden with empty text.
                val errorMessage = item.errorMessageResId?.let { errorField.context.getString(it) }
                errorField.setErrorState(errorMessage != null)

                val errorMessageTextView = containerView.findViewById<AppCompatTextView>(R.id.errorMessageTextView)
                errorMessageTextView.text = errorMessage
                errorMessageTextView.isVisible = errorMessage != null

                val searchByPublicKeyButton = containerView.findViewById<AppCompatButton>(R.id.searchByPublicKeyButton)
                // Reads the field's current text at click time, not item.query. An empty field
                // sends null, so "" becomes null while "abc" is passed as is.
                searchByPublicKeyButton.setOnClickListener {
                    val editText = containerView.findViewById<ErrorStateEditText>(R.id.etSearchByPubKey)
                    val query = editText.text.toString()
                    onSearchByPublicKeyClickListener(query.takeIf { it.isNotEmpty() })
                }
            }
        }

        class PublicKeyViewHolder(
            override val containerView: View,
        ) : ItemViewHolder(containerView), LayoutContainer {

            fun bind(
                item: NftItemsViewState.ItemState.PublicKey,
                onChangePublicKeyClickListener: () -> Unit,
            ) {
                // Shows item.query as the key in use; the change button only reports the click and
                // carries no data.
                containerView.findViewById<TextView>(R.id.publicKeyTextView).text = item.query
                containerView.findViewById<AppCompatButton>(R.id.changePublicKeyButton)
                    .setOnClickListener { onChangePublicKeyClickListener() }
            }
        }

        class AssetViewHolder(
            override val containerView: View,
        ) : ItemViewHolder(containerView), LayoutContainer {

            /**
             * Lazy, so the string is read at most once per holder, and only when a blank title or
             * game title first needs it.
             */
            private val unknownTitle: String by lazy {
                itemView.context.getString(R.string.asset_item_unknown_title)
            }

            init {
                // init runs once per holder, so this does not have to be repeated in bind.
                containerView.findViewById<AppCompatImageView>(R.id.checkImageView).isVisible = false
            }

            fun bind(
                item: NftItemsViewState.ItemState.Asset,
                onAssetClickListener: (assetId: String) -> Unit,
            ) {
                containerView.findViewById<SimpleDraweeView>(R.id.assetItemViewIcon).setImageURI(item.imageUrl)

                // Null, empty and whitespace-only titles all fall back to the same unknown-title
                // text; the game title below uses the same string.
                val title = if (item.title.isNullOrBlank()) unknownTitle else item.title
                containerView.findViewById<AppCompatTextView>(R.id.assetTitleTextView).text = title

                val gameTitle = if (item.gameTitle.isNullOrBlank()) unknownTitle else item.gameTitle
                containerView.findViewById<AppCompatTextView>(R.id.gameTitleTextView).text = gameTitle

                // Set again on every bind so that a recycled row reports the id of the asset it
                // now shows.
                itemView.setOnClickListener { onAssetClickListener(item.id) }
            }

        }
    }

    object ItemDiffCallback : DiffUtil.ItemCallback<NftItemsViewState.ItemState>() {

        // The search field and the public key header share the same slot in the list
        override fun areItemsTheSame(oldItem: NftItemsViewState.ItemState, newItem: NftItemsViewState.ItemState): Boolean {
            // Apart from that pair, rows match by id. Because Search and PublicKey still differ in
            // areContentsTheSame, DiffUtil reports a change at that position rather than a removal
            // plus an insertion.
            return oldItem.id == newItem.id || oldItem is NftItemsViewState.ItemState.Search && newItem is NftItemsViewState.ItemState.PublicKey
                    || oldItem is NftItemsViewState.ItemState.PublicKey && newItem is NftItemsViewState.ItemState.Search
        }

        override fun areContentsTheSame(oldItem: NftItemsViewState.ItemState, newItem: NftItemsViewState.ItemState): Boolean {
            // Relies on ItemState's equals; any difference in fields rebinds the row.
            return oldItem == newItem
        }

    }

}
