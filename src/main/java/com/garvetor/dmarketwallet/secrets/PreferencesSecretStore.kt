package com.garvetor.dmarketwallet.secrets

import com.garvetor.dmarketwallet.util.emptyInstance
import d.d.a.g_2
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Every operation is lazy: fromAction, fromCallable and defer do nothing until subscribed, and
 * each subscription repeats the store access.
 */
class PreferencesSecretStore : SettingsStore {

    override fun saveChainCodeForWallet(
        walletId: Int,
        btcChainCode: String
    ): Completable = Completable.fromAction {
        g_2.g("btc_chain_code_$walletId", btcChainCode)
    }

    override fun saveChainCodeForType(
        walletId: Int,
        btcAddressType: String,
        btcChainCode: String
    ): Completable = Completable.fromAction {
        // Save, get and delete must build the same key. For type "x" and wallet 7 this is
        // "btc_chain_code_x_7", kept apart from the per-wallet "btc_chain_code_7".
        g_2.g(String.format("btc_chain_code_%s_%d", btcAddressType, walletId), btcChainCode)
    }


    override fun savePassword(password: String): Completable = Completable.fromAction {
        g_2.g("password", password)
    }

    override fun saveMnemonicForWallet(walletId: Int, mnemonic: String): Completable = Completable.fromAction {
        g_2.g("mnemonic_$walletId", mnemonic)
    }

    override fun hasPassword(): Single<Boolean> = Single.fromCallable {
        g_2.b("password")
    }

    /**
     * A missing key completes empty without emitting. A stored value that is not a String fails
     * the cast, and defer passes that on as an error.
     */
    override fun getChainCodeForWallet(walletId: Int): Maybe<String> = Maybe.defer {
        (g_2.d("btc_chain_code_$walletId") as String?)?.let { Maybe.just(it) } ?: Maybe.empty()
    }

    override fun getChainCodeForType(walletId: Int, btcAddressType: String): Maybe<String> = Maybe.defer {
        (g_2.d(String.format("btc_chain_code_%s_%d", btcAddressType, walletId)) as String?)?.let { Maybe.just(it) } ?: Maybe.empty()
    }

    override fun getMnemonicForWallet(walletId: Int): Maybe<String> = Maybe.defer {
        (g_2.d("mnemonic_$walletId") as String?)?.let { Maybe.just(it) } ?: Maybe.empty()
    }

    /**
     * This checks only the unsuffixed "mnemonic" key, not the per-wallet keys.
     */
    override fun hasMnemonic(): Single<Boolean> = Single.fromCallable {
        g_2.b("mnemonic")
    }


    /**
     * This checks only the unsuffixed key, not the per-wallet or per-type chain codes.
     */
    override fun hasBtcChainCode(): Single<Boolean> = Single.fromCallable {
        g_2.b("btc_chain_code")
    }

    override fun getMnemonic(): Maybe<String> = Maybe.defer {
        g_2.e("mnemonic", null)?.let { Maybe.just(it) } ?: Maybe.empty()
    }

    override fun getBtcChainCode(): Maybe<String> = Maybe.defer {
        g_2.e("btc_chain_code", null)?.let { Maybe.just(it) } ?: Maybe.empty()
    }

    /**
     * This never comes back empty, since a missing password yields an empty string. Use
     * hasPassword to tell the two apart.
     */
    override fun getPassword(): Single<String> = Single.defer {
        Single.just(g_2.e("password", null) ?: String.emptyInstance)
    }

    override fun getPasswordIv(): Single<String> = Single.defer {
        Single.just(g_2.e("password_iv", null)?: String.emptyInstance)
    }

    override fun deletePassword(): Completable = Completable.fromAction {
        g_2.c("password")
    }

    override fun deleteMnemonicForWallet(walletId: Int): Completable = Completable.fromAction {
        g_2.c("mnemonic_$walletId")
    }

    override fun deleteChainCodeForWallet(walletId: Int): Completable = Completable.fromAction {
        g_2.c("btc_chain_code_$walletId")
    }

    override fun deleteChainCodeForType(walletId: Int, btcAddressType: String): Completable = Completable.fromAction {
        g_2.c(String.format("btc_chain_code_%s_%d", btcAddressType, walletId))
    }

    override fun savePasswordIv(passwordIv: String): Completable = Completable.fromAction {
        g_2.g("password_iv", passwordIv)
    }


    override fun deleteMnemonic(): Completable = Completable.fromAction {
        g_2.c("mnemonic")
    }

    override fun deleteBtcChainCode(): Completable = Completable.fromAction {
        g_2.c("btc_chain_code")
    }






    override fun getCurrenciesList(): Maybe<String> = Maybe.defer {
        (g_2.d("currenciesList") as String?)?.let { Maybe.just(it) } ?: Maybe.empty()
    }

    override fun hasCurrenciesList(): Single<Boolean> = Single.fromCallable {
        g_2.b("currenciesList")
    }

    override fun deleteCurrenciesList(): Completable = Completable.fromAction {
        g_2.c("currenciesList")
    }


}
