/*
 * Send-items event carrying one selected item as a Parcelable.
 */
package com.garvetor.dmarketwallet.senditems

import android.os.Parcelable

class ItemSelectedEvent(val item: Parcelable) : SendItemsEvent()
