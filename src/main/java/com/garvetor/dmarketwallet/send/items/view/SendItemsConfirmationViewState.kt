/*
 * Immutable screen state that is replaced through copy on each change. A receiverErrorResourceId
 * of 0 means no error, and the header shows either one item's details or an item count.
 */
package com.garvetor.dmarketwallet.send.items.view

import com.garvetor.dmarketwallet.base.ViewState

data class SendItemsConfirmationViewState(
    val header: SendItemsHeader,
    val receiverErrorResourceId: Int,
    val balance: String,
    val isPasteEnabled: Boolean,
    val fee: String,
    val isSendEnabled: Boolean
) : ViewState {
    sealed class SendItemsHeader {
        data class Single(val imageUrl: String?, val gameTitle: String?, val title: String?) :
            SendItemsHeader()

        data class Multiple(val itemCount: String) : SendItemsHeader()
    }
}
