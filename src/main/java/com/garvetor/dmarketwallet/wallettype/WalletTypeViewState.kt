/*
 * Immutable screen state: the wallet types in list order, each with an enum-name id and a title
 * string resource.
 */
package com.garvetor.dmarketwallet.wallettype

import androidx.annotation.StringRes
import com.garvetor.dmarketwallet.base.ViewState

data class WalletTypeViewState(
        val typeList: List<TypeItem>
) : ViewState {
    data class TypeItem(
            val id: String,
            @StringRes val name: Int
    )
}
