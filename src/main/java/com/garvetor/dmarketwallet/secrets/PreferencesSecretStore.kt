/*
 * Persists wallet secrets and a currencies list as string entries in Hawk, which must be
 * initialized before any returned stream is subscribed. Each method wraps one Hawk put, get,
 * contains or delete in an RxJava Completable, Single or Maybe that runs only on subscription, so
 * calling a method alone touches no storage. Keys take three shapes: fixed names such as password,
 * names suffixed with a wallet id, and chain-code names that combine an address type with a wallet
 * id.
 */
package com.garvetor.dmarketwallet.secrets

import com.garvetor.dmarketwallet.util.emptyInstance
import com.orhanobut.hawk.Hawk
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

class PreferencesSecretStore : SettingsStore {

    override fun saveChainCodeForWallet(
        walletId: Int,
        btcChainCode: String
    ): Completable = Completable.fromAction {
        Hawk.put("btc_chain_code_$walletId", btcChainCode)
    }

    override fun saveChainCodeForType(
        walletId: Int,
        btcAddressType: String,
        btcChainCode: String
    ): Completable = Completable.fromAction {
        // For type "p2wpkh" and wallet 3 the key is btc_chain_code_p2wpkh_3, which differs from
        // the per-wallet key btc_chain_code_3, so both can coexist; getChainCodeForType and
        // deleteChainCodeForType must build the same string.
        Hawk.put(String.format("btc_chain_code_%s_%d", btcAddressType, walletId), btcChainCode)
    }


    override fun savePassword(password: String): Completable = Completable.fromAction {
        Hawk.put("password", password)
    }

    override fun saveMnemonicForWallet(walletId: Int, mnemonic: String): Completable = Completable.fromAction {
        Hawk.put("mnemonic_$walletId", mnemonic)
    }

    override fun hasPassword(): Single<Boolean> = Single.fromCallable {
        Hawk.contains("password")
    }

    /**
     * An absent key gives null, which the elvis turns into Maybe.empty(), so subscribers see
     * completion without a value rather than an error.
     */
    override fun getChainCodeForWallet(walletId: Int): Maybe<String> = Maybe.defer {
        (Hawk.get("btc_chain_code_$walletId") as String?)?.let { Maybe.just(it) } ?: Maybe.empty()
    }

    override fun getChainCodeForType(walletId: Int, btcAddressType: String): Maybe<String> = Maybe.defer {
        (Hawk.get(String.format("btc_chain_code_%s_%d", btcAddressType, walletId)) as String?)?.let { Maybe.just(it) } ?: Maybe.empty()
    }

    override fun getMnemonicForWallet(walletId: Int): Maybe<String> = Maybe.defer {
        (Hawk.get("mnemonic_$walletId") as String?)?.let { Maybe.just(it) } ?: Maybe.empty()
    }

    override fun hasMnemonic(): Single<Boolean> = Single.fromCallable {
        // Checks only the global mnemonic key, so entries written by saveMnemonicForWallet under
        // mnemonic_<id> do not count here.
        Hawk.contains("mnemonic")
    }


    override fun hasBtcChainCode(): Single<Boolean> = Single.fromCallable {
        Hawk.contains("btc_chain_code")
    }

    override fun getMnemonic(): Maybe<String> = Maybe.defer {
        Hawk.get<String?>("mnemonic", null)?.let { Maybe.just(it) } ?: Maybe.empty()
    }

    override fun getBtcChainCode(): Maybe<String> = Maybe.defer {
        Hawk.get<String?>("btc_chain_code", null)?.let { Maybe.just(it) } ?: Maybe.empty()
    }

    override fun getPassword(): Single<String> = Single.defer {
        // An absent password yields String.emptyInstance() instead of an error, so this Single
        // cannot tell absence apart; hasPassword does.
        Single.just(Hawk.get<String?>("password", null) ?: String.emptyInstance())
    }

    override fun getPasswordIv(): Single<String> = Single.defer {
        Single.just(Hawk.get<String?>("password_iv", null)?: String.emptyInstance())
    }

    override fun deletePassword(): Completable = Completable.fromAction {
        Hawk.delete("password")
    }

    override fun deleteMnemonicForWallet(walletId: Int): Completable = Completable.fromAction {
        Hawk.delete("mnemonic_$walletId")
    }

    override fun deleteChainCodeForWallet(walletId: Int): Completable = Completable.fromAction {
        Hawk.delete("btc_chain_code_$walletId")
    }

    override fun deleteChainCodeForType(walletId: Int, btcAddressType: String): Completable = Completable.fromAction {
        Hawk.delete(String.format("btc_chain_code_%s_%d", btcAddressType, walletId))
    }

    override fun savePasswordIv(passwordIv: String): Completable = Completable.fromAction {
        Hawk.put("password_iv", passwordIv)
    }


    /**
     * Removes only the global mnemonic entry, and per-wallet mnemonics stay until
     * deleteMnemonicForWallet is called with their id.
     */
    override fun deleteMnemonic(): Completable = Completable.fromAction {
        Hawk.delete("mnemonic")
    }

    override fun deleteBtcChainCode(): Completable = Completable.fromAction {
        Hawk.delete("btc_chain_code")
    }






    /**
     * Uses the same null-to-empty mapping as the chain-code readers, for a list stored as one
     * string under currenciesList, a key that no method in this class writes.
     */
    override fun getCurrenciesList(): Maybe<String> = Maybe.defer {
        (Hawk.get("currenciesList") as String?)?.let { Maybe.just(it) } ?: Maybe.empty()
    }

    override fun hasCurrenciesList(): Single<Boolean> = Single.fromCallable {
        Hawk.contains("currenciesList")
    }

    override fun deleteCurrenciesList(): Completable = Completable.fromAction {
        Hawk.delete("currenciesList")
    }


}
