package com.garvetor.dmarketwallet.secrets;

import f.b.j_2;
import f.b.s;

/**
 * Holds the password, its IV, chain codes, mnemonics and the currency list, each with its own
 * delete call.
 */
public interface SettingsStore {

    s<String> getPassword();

    s<Boolean> hasPassword();

    f.b.b_2 savePassword(String password);

    f.b.b_2 deletePassword();

    /**
     * Chain codes are addressed by id and key together, so get and delete need the same pair.
     */
    f.b.b_2 saveChainCodeForType(int id, String key, String pub);

    j_2<String> getChainCodeForType(int id, String key);

    f.b.b_2 deleteChainCodeForType(int id, String key);

    s<String> getPasswordIv();

    f.b.b_2 savePasswordIv(String iv);

    j_2<String> getCurrenciesList();

    s<Boolean> hasCurrenciesList();

    f.b.b_2 deleteCurrenciesList();

    j_2<String> getBtcChainCode();

    s<Boolean> hasBtcChainCode();

    f.b.b_2 deleteBtcChainCode();

    j_2<String> getChainCodeForWallet(int id);

    f.b.b_2 saveChainCodeForWallet(int id, String encrypted);

    f.b.b_2 deleteChainCodeForWallet(int id);

    j_2<String> getMnemonicForWallet(int id);

    f.b.b_2 saveMnemonicForWallet(int id, String encrypted);

    f.b.b_2 deleteMnemonicForWallet(int id);

    j_2<String> getMnemonic();

    s<Boolean> hasMnemonic();

    f.b.b_2 deleteMnemonic();
}
