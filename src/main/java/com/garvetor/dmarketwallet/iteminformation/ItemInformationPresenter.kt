/*
 * Keeps the shown item, builds the view state when it is an AssetItem, and turns the three clicks
 * into events.
 */
package com.garvetor.dmarketwallet.iteminformation

import android.os.Parcelable
import com.garvetor.dmarketwallet.domain.ItemInformationInteractor
import com.garvetor.dmarketwallet.asset.AssetItem
import com.garvetor.dmarketwallet.base.BaseViewModel

class ItemInformationPresenter (private val itemInformationInteractor: ItemInformationInteractor) :
    BaseViewModel<ItemInformationViewState, ItemInformationEvent>() {


    /**
     * Kept whole so onSendClicked can pass on the original Parcelable.
     */
    private var item: Parcelable? = null

    fun setItem(item: Parcelable?, hasSendButton: Boolean) {
        this.item = item
        // Any other Parcelable, or null, is stored but leaves the state unchanged; id becomes
        // hashId.
        if (item is AssetItem) {
            viewState.setValue(ItemInformationViewState(item.imageUrl, item.title, item.gameTitle, item.id, hasSendButton))
        }
    }

    fun onActionButtonClicked(){
        viewEvents.l(CloseEvent)
    }

    fun onActionViewClicked() {
        viewEvents.l(ReceiveEvent)
    }

    fun onSendClicked() {
        item?.apply {
            viewEvents.l(SendItemEvent(this))
        }
    }
}
