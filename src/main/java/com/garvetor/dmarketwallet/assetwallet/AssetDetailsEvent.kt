/*
 * Wallet event carrying an asset name and scale, which WalletFragment forwards to the parent's
 * showCoin.
 */
package com.garvetor.dmarketwallet.assetwallet

class AssetDetailsEvent(val assetName: String, val scale: Int) : WalletEvent()
