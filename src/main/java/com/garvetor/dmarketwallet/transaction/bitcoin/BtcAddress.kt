/*
 * Holds one Bitcoin address with its index, format, transaction count and total balance.
 */
package com.garvetor.dmarketwallet.transaction.bitcoin

import com.garvetor.dmarketwallet.asset.coin.BitcoinAddressFormat

data class BtcAddress(
    val indexValue: Long,
    val addressValue: String,
    val type: BitcoinAddressFormat,
    val txCount: Long,
    val totalBalance: Long
)
