/*
 * Transfer event holding gas limit, gas price and gas data as strings.
 */
package com.garvetor.dmarketwallet.sendcurrency

class GasEvent(val gasLimit: String, val gasPrice: String, val gasData: String): TransferEvent()
