/*
 * Stores the tab type and asset name, then emits the same SuccessAssetEvent for the button and for
 * back. setTypeAndAsset must run before either call, because type is lateinit.
 */
package com.garvetor.dmarketwallet.navigation.tab

import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.base.ViewState

class SuccessPresenter : BaseViewModel<ViewState, SuccessEvent>() {

    private var assetName: String? = null
    private lateinit var type: TabType

    fun setTypeAndAsset(type: TabType, assetName: String?) {
        this.type = type
        this.assetName = assetName
    }

    fun onButtonClick() {
        viewEvents.value = SuccessAssetEvent(type, assetName)
    }

    fun onBackPressed() {
        viewEvents.value = SuccessAssetEvent(type, assetName)
    }

}
