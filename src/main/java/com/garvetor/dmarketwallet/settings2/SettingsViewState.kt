package com.garvetor.dmarketwallet.settings2

import com.garvetor.dmarketwallet.base.ViewState

/**
 * rightImageId is the icon of the action bar button (back on the settings and language pages),
 * leftImageId the icon of the action bar action (the wallets menu on the wallet page); 0 leaves
 * the view as the layout has it.
 */
data class SettingsViewState(
    val title: Title,
    val rightImageId: Int = 0,
    val leftImageId: Int = 0,
    val items: List<Item>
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
     * Each item holds both a resource id (text) and an optional literal title. Which one is shown
     * is not decided here. subText reuses Title, so it accepts the same three forms.
     */
    sealed class Item {
        abstract val id: String
        abstract val iconId: Int
        abstract val text: Int
        abstract val title: String?
        abstract val subText: Title?

        data class Parent(
            override val id: String,
            override val iconId: Int,
            override val text: Int,
            override val title: String? = null,
            override val subText: Title? = null
        ) : Item()

        /**
         * The checked state is an immutable val, so a toggle requires a new item instance.
         */
        data class Switch(
            override val id: String,
            override val iconId: Int,
            override val text: Int,
            override val title: String? = null,
            override val subText: Title? = null,
            val checked: Boolean
        ) : Item()

        data class Radio(
            override val id: String,
            override val iconId: Int,
            override val text: Int,
            override val title: String?,
            override val subText: Title?,
            val checked: Boolean
        ) : Item()

        data class Card(
            override val id: String,
            override val iconId: Int,
            override val text: Int,
            override val title: String? = null,
            override val subText: Title? = null
        ) : Item()
    }
}
