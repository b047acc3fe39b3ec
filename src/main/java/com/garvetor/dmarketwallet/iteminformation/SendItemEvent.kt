/*
 * Carries the item to send, for the parent's showSend call.
 */
package com.garvetor.dmarketwallet.iteminformation

import android.os.Parcelable

class SendItemEvent(val item: Parcelable) : ItemInformationEvent()
