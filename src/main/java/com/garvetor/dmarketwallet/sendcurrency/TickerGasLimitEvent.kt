/*
 * Transfer event pairing a ticker with its default and maximal gas limits.
 */
package com.garvetor.dmarketwallet.sendcurrency

class TickerGasLimitEvent(val ticker: String, val defaultGasLimit: String, val maximalGasLimit: String) : TransferEvent()
