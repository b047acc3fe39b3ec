/*
 * Wallet event carrying an asset name and scale, which WalletFragment forwards to the parent's
 * showBalance.
 */
package com.garvetor.dmarketwallet.assetwallet

class AssetPriceEvent(val assetName: String, val scale: Int) : WalletEvent()
