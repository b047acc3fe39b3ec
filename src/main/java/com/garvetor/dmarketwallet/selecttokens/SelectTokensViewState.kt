/*
 * Immutable state of the token-selection screen: its rows, whether the search bar shows, and a
 * loading flag.
 */
package com.garvetor.dmarketwallet.selecttokens

import android.net.Uri
import com.garvetor.dmarketwallet.base.ViewState

internal data class SelectTokensViewState(
    val itemStateList: List<ListItem>,
    val isSearchVisible: Boolean,
    val isLoading: Boolean
) : ViewState {
    sealed class ListItem {
        object ErrorItem : ListItem()
        object EmptyItem : ListItem()

        /**
         * ViewModel methods match rows by itemId when toggling and checking them.
         */
        data class Token(
            val itemId: String,
            val iconUri: Uri,
            val title: String,
            val subTitle: String?,
            val isChecked: Boolean
        ) : ListItem()
    }
}
