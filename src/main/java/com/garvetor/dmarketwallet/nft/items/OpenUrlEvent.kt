/*
 * An NftItemsEvent carrying the URL string that should be opened.
 */
package com.garvetor.dmarketwallet.nft.items

class OpenUrlEvent(val url: String) : NftItemsEvent()
