/*
 * Stores the asset to receive and hands it on as a ReceiveRequestEvent each time setAsset runs.
 */
package com.garvetor.dmarketwallet.receive

import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.base.ViewState

class ReceiveViewModel : BaseViewModel<ViewState, ReceiveEvent>() {

    private var assetName: String = AssetType.DmcAssetType.name
    private var currencyScale = -1

    /**
     * Null inputs fall back to the DmcAssetType name and -1, so the event never holds null.
     */
    fun setAsset(assetName: String?, currencyScale: Int?) {
        this.assetName = assetName ?: AssetType.DmcAssetType.name
        this.currencyScale = currencyScale ?: -1
        viewEvents.l(ReceiveRequestEvent(this.assetName, this.currencyScale))
    }
}
