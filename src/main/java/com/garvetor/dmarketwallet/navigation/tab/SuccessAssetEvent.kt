/*
 * A success event that also carries an optional asset name.
 */
package com.garvetor.dmarketwallet.navigation.tab

class SuccessAssetEvent(type: TabType, val assetName: String?) : SuccessEvent(type)
