package com.garvetor.dmarketwallet.items

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Sealed, so a when over ItemsEvent can name every subtype without an else branch.
 */
sealed class ItemsEvent : ViewEvent()
