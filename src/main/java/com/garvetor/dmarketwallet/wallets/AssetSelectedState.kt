/*
 * Wraps the name of a selected asset as one kind of wallet event.
 */
package com.garvetor.dmarketwallet.wallets

class AssetSelectedState(val assetName: String) : WalletEvent()
