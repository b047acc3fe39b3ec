package com.garvetor.dmarketwallet.nft.items

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Sealed, so the events the view model posts come from a closed set of subclasses.
 */
sealed class NftItemsEvent : ViewEvent()
