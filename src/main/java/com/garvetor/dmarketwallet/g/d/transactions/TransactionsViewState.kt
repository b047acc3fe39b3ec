/*
 * Holds immutable screen state: a loading flag and the paged rows. The list is null while the
 * first page loads.
 */
package com.garvetor.dmarketwallet.g.d.transactions

import androidx.paging.PagedList
import com.garvetor.dmarketwallet.base.ViewState

data class TransactionsViewState(
    val isLoadingShown: Boolean,
    val itemPagedList: PagedList<Item>?
) : ViewState {
    /**
     * Each row carries an id. The three singleton rows use fixed ids, and transaction rows use the
     * transaction hash, which the view model also uses as the click key.
     */
    sealed class Item(open val id: String) {
        object EmptyItem : Item("empty")
        object ErrorItem : Item("error")
        object Header : Item("header")

        data class Transaction(
            override val id: String,
            val statusIconResourceId: Int,
            val statusColorResourceId: Int,
            val statusResourceId: Int,
            val ticker: String?,
            val isAsset: Boolean,
            val amount: String,
            val assetCount: Int,
            val date: String,
            val address: String
        ) : Item(id)
    }
}
