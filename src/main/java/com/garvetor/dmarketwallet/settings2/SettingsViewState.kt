package com.garvetor.dmarketwallet.settings2

import com.garvetor.dmarketwallet.base.ViewState

data class SettingsViewState(
    val title: Title,
    val actionBarButtonIconResourceId: Int,
    val actionBarActionIconResourceId: Int,
    val itemList: List<ListItem>
) : ViewState {

    /**
     * A title comes as a string resource, a wallet id or a literal string. An exhaustive `when`
     * over this sealed class must handle all three.
     */
    sealed class Title {
        data class ResourceId(
            val titleResourceId: Int
        ) : Title()

        data class WalletId(
            val walletId: Int
        ) : Title()

        data class SimpleString(
            val titleString: String
        ) : Title()
    }

    /**
     * Each item holds both a resource id and an optional literal title. Which one is shown is not
     * decided here. subTitle reuses Title, so it accepts the same three forms.
     */
    sealed class ListItem {
        abstract val id: String
        abstract val iconResourceId: Int
        abstract val titleResourceId: Int
        abstract val title: String?
        abstract val subTitle: Title?

        data class Parent(
            override val id: String,
            override val iconResourceId: Int,
            override val titleResourceId: Int,
            override val title: String?,
            override val subTitle: Title?
        ) : ListItem()

        /**
         * The checked state is an immutable val, so a toggle requires a new item instance.
         */
        data class Switch(
            override val id: String,
            override val iconResourceId: Int,
            override val titleResourceId: Int,
            override val title: String?,
            override val subTitle: Title?,
            val isChecked: Boolean
        ) : ListItem()

        data class Radio(
            override val id: String,
            override val iconResourceId: Int,
            override val titleResourceId: Int,
            override val title: String?,
            override val subTitle: Title?,
            val isChecked: Boolean
        ) : ListItem()

        data class Card(
            override val id: String,
            override val iconResourceId: Int,
            override val titleResourceId: Int,
            override val title: String?,
            override val subTitle: Title?
        ) : ListItem()
    }
}
