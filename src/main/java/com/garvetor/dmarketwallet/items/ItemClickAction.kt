/*
 * Event carrying the parcelable item that was clicked, emitted by ItemsPresenter.onItemClick.
 */
package com.garvetor.dmarketwallet.items

import android.os.Parcelable

class ItemClickAction(val item: Parcelable) : ItemsEvent()
