package com.garvetor.dmarketwallet.iteminformation

import android.os.Parcelable
import com.garvetor.dmarketwallet.base.ViewResult

/**
 * Parent of ItemInformationFragment: close the screen, receive items, or send the item shown.
 */
interface WalletItemsView : ViewResult {
    fun closeItemInformation()

    fun showReceive()

    fun showSend(item: Parcelable)
}
