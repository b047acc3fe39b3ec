/*
 * Immutable items screen state; ItemsPresenter replaces it with copy() when the counts change.
 */
package com.garvetor.dmarketwallet.items

import com.garvetor.dmarketwallet.base.ViewState

data class ItemsViewState(
    val walletId: Int,
    val walletName: String?,
    val assetsCount: Int,
    val isSendActionBarVisible: Boolean,
    val selectedAssetsCount: Int
) : ViewState
