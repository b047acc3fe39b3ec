/*
 * Item screen state; title fields may be null, hashId may not.
 */
package com.garvetor.dmarketwallet.iteminformation

import com.garvetor.dmarketwallet.base.ViewState

data class ItemInformationViewState(
    val imageUrl: String?,
    val title: String?,
    val gameTitle: String?,
    val hashId: String,
    val isSendButtonVisible: Boolean,
) : ViewState
