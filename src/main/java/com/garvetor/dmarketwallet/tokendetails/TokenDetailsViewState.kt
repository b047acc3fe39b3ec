/*
 * Display-ready text for the token details screen, plus whether editing is offered.
 */
package com.garvetor.dmarketwallet.tokendetails

import com.garvetor.dmarketwallet.base.ViewState

data class TokenDetailsViewState(
    val title: String,
    val contractAddress: String,
    val name: String,
    val symbol: String,
    val decimals: String,
    val isEditVisible: Boolean
) : ViewState
