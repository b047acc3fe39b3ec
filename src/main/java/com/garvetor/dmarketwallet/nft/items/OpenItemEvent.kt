/*
 * An NftItemsEvent carrying the Parcelable item that should be opened.
 */
package com.garvetor.dmarketwallet.nft.items

import android.os.Parcelable

class OpenItemEvent(val item: Parcelable) : NftItemsEvent()
