/*
 * Loads one token by its contract string through ItemSource.fetchItem and turns it into a
 * TokenDetailsViewState. A successful fetch stores the asset in selectedAsset, which onEditClicked
 * needs, and then gives ConnectingState. A failed fetch gives FailedState instead.
 */
package com.garvetor.dmarketwallet.tokendetails

import com.garvetor.dmarketwallet.asset.Erc20
import com.garvetor.dmarketwallet.asset.TransactionType
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.wallet2.ItemSource

class TokenDetailsViewModel(private val tokenDetailsInteractor: ItemSource) :
    BaseViewModel<TokenDetailsViewState, TokenDetailsEvent>() {

    private var selectedAsset: Erc20? = null

    private fun updateViewState(asset: Erc20) {
        selectedAsset = asset
        // The title joins name and ticker, so displayName Token and ticker TKN give "Token (TKN)".
        viewState.l(
            TokenDetailsViewState(title = "${asset.displayName} (${asset.ticker})",
            contractAddress = asset.contractAddress,
            name = asset.displayName,
            symbol = asset.ticker,
            decimals = asset.scale.toString(),
            isEditVisible = asset.origin == TransactionType.USER)
        )
    }

    private fun loadAsset(erc20Contract: String) = tokenDetailsInteractor.fetchItem(erc20Contract)
        .subscribe(
            { asset ->
                updateViewState(asset)
                viewEvents.l(ConnectingState.instance)
            },
            {
                viewEvents.l(FailedState.instance)
            }
        )

    fun loadToken(erc20Contract: String) {
        // The subscription is kept in disposables, and each call adds another one.
        disposables.add(
            loadAsset(erc20Contract)
        )
    }

    fun onBackClicked() {
        viewEvents.l(ReadyState.instance)
    }

    fun onEditClicked() {
        // Nothing happens until a fetch has succeeded, because selectedAsset starts as null.
        selectedAsset?.let {
            viewEvents.l(EditAssetEvent(it))
        }
    }

    // Closing the error dialog leaves the screen
    fun onErrorDismissed() {
        viewEvents.l(ReadyState.instance)
    }

}
