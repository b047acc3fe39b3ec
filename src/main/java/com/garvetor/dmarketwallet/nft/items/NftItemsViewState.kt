/*
 * Holds the state of an item list screen: a loading flag and an ordered list of rows, where each
 * row is a search row, a public key row or an asset row with its own id.
 */
package com.garvetor.dmarketwallet.nft.items

import com.garvetor.dmarketwallet.base.ViewState

data class NftItemsViewState(
    val isLoadingShown: Boolean,
    val itemStateList: List<ItemState>
) : ViewState {

    sealed class ItemState(open val id: String) {
        data class Search(val query: String?, val errorMessageResId: Int?) :
            ItemState("search")

        data class PublicKey(val query: String?) : ItemState("public_key")

        data class Asset(
            override val id: String,
            val imageUrl: String?,
            val title: String?,
            val gameTitle: String?
        ) : ItemState(id)
    }
}
