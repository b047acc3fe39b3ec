/*
 * Reads coin network settings from string resources through the Context given to each call. Path
 * and address-prefix strings are returned as they are. Version and prefix numbers are parsed into
 * Int values.
 */
package com.garvetor.dmarketwallet.di

import android.content.Context
import com.garvetor.dmarketwallet.R

class CoinNetworkConfig {

    fun getEthOriginPath(context: Context): String {
        return context.getString(R.string.eth_origin_path)
    }

    fun getBtcP2pkhOriginPath(context: Context): String {
        return context.getString(R.string.btc_p2pkh_origin_path)
    }

    fun getBtcP2shOriginPath(context: Context): String {
        return context.getString(R.string.btc_p2sh_origin_path)
    }

    fun getBtcBech32AddressPrefix(context: Context): String {
        return context.getString(R.string.btc_bech32_address_prefix)
    }

    fun getBtcPublicVersion(context: Context): Int {
        // Integer.decode accepts decimal, hex written with 0x or #, and octal written with a
        // leading zero, so both "0x10" and "16" give 16. Any other text throws
        // NumberFormatException, and the same holds for the other decoded prefixes below.
        return Integer.decode(context.getString(R.string.btc_public_version))
    }

    fun getBtcP2shAddressPrefix(context: Context): Int {
        return Integer.decode(context.getString(R.string.btc_p2sh_address_prefix))
    }

    fun getBtcWifPrefix(context: Context): Int {
        return Integer.decode(context.getString(R.string.btc_wif_prefix))
    }

    fun getDmtContractAddress(context: Context): String {
        return context.getString(R.string.dmt_contract_address)
    }

    fun getBtcAddressPrefix(context: Context): Int {
        return Integer.decode(context.getString(R.string.btc_address_prefix))
    }
}
