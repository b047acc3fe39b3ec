package com.garvetor.dmarketwallet.wallet

import androidx.annotation.StringRes
import com.garvetor.dmarketwallet.R

/**
 * The kinds of wallet a recovery phrase can be restored into.
 *
 * The three path resources are the derivation paths handed to the wallet controller when the
 * type is chosen: [address] the Ethereum path, [mnemonic] the Bitcoin legacy (P2PKH) path and
 * [wallet] the Bitcoin compatibility (P2SH) path. A type without paths lets the user enter them
 * on the derivation screen. [words] lists the phrase lengths the type accepts.
 */
enum class WalletType(
    @StringRes val title: Int,
    @StringRes val address: Int?,
    @StringRes val mnemonic: Int?,
    @StringRes val wallet: Int?,
    val words: List<Int>
) {
    /** A wallet made by this app: fixed origin paths and a 12 word phrase. */
    DETERMINATE(
        R.string.wallet_type_determinate,
        R.string.eth_origin_path,
        R.string.btc_p2pkh_origin_path,
        R.string.btc_p2sh_origin_path,
        listOf(12)
    ),

    /** Any BIP39 wallet: the paths are entered by the user, every BIP39 phrase length is taken. */
    DERIVATION(
        R.string.wallet_type_derivation,
        null,
        null,
        null,
        listOf(12, 15, 18, 21, 24)
    );

    companion object {
        /** Other names the screens use for the two types; this app's own wallet is the default. */
        @JvmField
        val Default = DETERMINATE

        @JvmField
        val Derivation = DERIVATION

        @JvmField
        val GARVETOR = DETERMINATE
    }
}
