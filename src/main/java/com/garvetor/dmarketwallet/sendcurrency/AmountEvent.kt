/*
 * Transfer event carrying an amount kept as a string.
 */
package com.garvetor.dmarketwallet.sendcurrency

class AmountEvent(val amount: String) : TransferEvent()
