/*
 * Transfer event with a receiver address and an amount that may be null.
 */
package com.garvetor.dmarketwallet.sendcurrency

class ReceiverEvent(val receiverAddress: String, val amount: String?): TransferEvent()
