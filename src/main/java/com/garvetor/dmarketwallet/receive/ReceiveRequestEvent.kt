/*
 * Event with the asset name and currency scale the pager is built for.
 */
package com.garvetor.dmarketwallet.receive

class ReceiveRequestEvent(val assetName: String, val currencyScale: Int) : ReceiveEvent()
