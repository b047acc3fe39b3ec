/*
 * Send-items event carrying an array of selected Parcelable items.
 */
package com.garvetor.dmarketwallet.senditems

import android.os.Parcelable

class ItemsSelectedEvent(val items: Array<Parcelable>) : SendItemsEvent()
