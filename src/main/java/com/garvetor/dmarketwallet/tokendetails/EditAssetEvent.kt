/*
 * Event that carries the selected Erc20 asset for the edit screen.
 */
package com.garvetor.dmarketwallet.tokendetails

import com.garvetor.dmarketwallet.asset.Erc20

class EditAssetEvent(val asset: Erc20) : TokenDetailsEvent()
