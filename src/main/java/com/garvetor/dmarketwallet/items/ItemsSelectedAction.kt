/*
 * Event carrying the array of parcelable items chosen together, emitted by
 * ItemsPresenter.onItemsSelected.
 */
package com.garvetor.dmarketwallet.items

import android.os.Parcelable

class ItemsSelectedAction(val items: Array<Parcelable>) : ItemsEvent()
