/*
 * Derives the Bitcoin address format from a SyncMode setting.
 */
package com.garvetor.dmarketwallet.asset.coin

enum class BitcoinAddressFormat {
    P2PKH,
    P2SH;

    companion object {
        /**
         * With no else branch, adding a SyncMode value fails compilation until it is mapped here.
         */
        fun fromAddressType(addressType: SyncMode): BitcoinAddressFormat {
            return when (addressType) {
                SyncMode.LEGACY -> P2PKH
                SyncMode.COMPATIBILITY -> P2SH
            }
        }
    }
}
