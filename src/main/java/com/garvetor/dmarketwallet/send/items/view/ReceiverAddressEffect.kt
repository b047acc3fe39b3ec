/*
 * Event that carries a receiver address string for the view to use.
 */
package com.garvetor.dmarketwallet.send.items.view

class ReceiverAddressEffect(val receiverAddress: String) : SendItemsEvent()
