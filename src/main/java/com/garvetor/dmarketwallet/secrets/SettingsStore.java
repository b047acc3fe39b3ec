/*
 * Reactive secret storage: Completable for every write and delete, Single where a value or flag is
 * always answered, and Maybe where a value may be missing, in which case it completes empty
 * instead of emitting.
 */
package com.garvetor.dmarketwallet.secrets;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

public interface SettingsStore {

    Single<String> getPassword();

    Single<Boolean> hasPassword();

    Completable savePassword(String password);

    Completable deletePassword();

    /**
     * Chain codes here are keyed by both an int id and a string key, unlike the per-wallet methods
     * keyed by id only.
     */
    Completable saveChainCodeForType(int id, String key, String pub);

    Maybe<String> getChainCodeForType(int id, String key);

    Completable deleteChainCodeForType(int id, String key);

    Single<String> getPasswordIv();

    Completable savePasswordIv(String iv);

    Maybe<String> getCurrenciesList();

    Single<Boolean> hasCurrenciesList();

    Completable deleteCurrenciesList();

    Maybe<String> getBtcChainCode();

    Single<Boolean> hasBtcChainCode();

    Completable deleteBtcChainCode();

    Maybe<String> getChainCodeForWallet(int id);

    Completable saveChainCodeForWallet(int id, String encrypted);

    Completable deleteChainCodeForWallet(int id);

    Maybe<String> getMnemonicForWallet(int id);

    Completable saveMnemonicForWallet(int id, String encrypted);

    Completable deleteMnemonicForWallet(int id);

    Maybe<String> getMnemonic();

    Single<Boolean> hasMnemonic();

    Completable deleteMnemonic();
}
