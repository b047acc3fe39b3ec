/*
 * Immutable snapshot of a send-items list screen: counters and select-all flags for the header,
 * plus the rows, each of which is either a placeholder state or a selectable asset keyed by an id.
 */
package com.garvetor.dmarketwallet.presentation.screens.senditems

import com.garvetor.dmarketwallet.base.ViewState

data class SendItemsViewState(
    val totalItemCount: Int,
    val isSelectAllEnabled: Boolean,
    val isSelectAllChecked: Boolean,
    val showLoading: Boolean,
    val itemStateList: List<ItemState>,
    val totalCheckedItemCount: Int
) : ViewState {

    /**
     * The three placeholder objects carry fixed, distinct ids, so each placeholder row has a
     * stable key.
     */
    sealed class ItemState(
        open val id: String
    ) {

        object EmptyState : ItemState("empty")

        object ErrorState : ItemState("error")

        object ReceiveState : ItemState("receive")

        data class Asset(
            override val id: String,
            val imageUrl: String?,
            val title: String?,
            val gameTitle: String?,
            val selected: Boolean
        ) : ItemState(id)
    }
}
