package com.garvetor.dmarketwallet.wallet;

import com.garvetor.dmarketwallet.asset.Wallet;
import com.garvetor.dmarketwallet.asset.coin.AssetType;
import com.garvetor.dmarketwallet.domain.asset.keys.PublicKeys;

import f.b.m_2;
import f.b.s;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * Wallets are addressed by int. The active one is read through getActiveIndex, getCurrentWallet
 * and observeActiveId.
 */
public interface WalletsStore {
    f.b.b_2 activateWallet(int i);

    f.b.b_2 clearSecrets();

    f.b.b_2 clearWallets();

    /**
     * The Function4 takes an Integer and three Strings and returns public keys keyed by String.
     */
    f.b.b_2 createWallet(String str, List<? extends AssetType> list, Function4<? super Integer, ? super String, ? super String, ? super String, ? extends s<Map<String, PublicKeys>>> function4, String str2, String str3, String str4, String str5);

    f.b.b_2 deleteAllWallets();

    f.b.b_2 deleteWallet(int i);

    int getActiveIndex();

    Wallet getCurrentWallet();

    WalletData getSettings();

    s<String> getWalletName(int i);

    int getWalletCount();

    m_2<Integer> observeActiveId();

    s<String> observeActiveName();

    s<Map<Integer, List<AssetType>>> observeAssetsByWallet();

    s<Boolean> observeIsEmpty();

    s<List<Wallet>> observeWallets();

    f.b.b_2 saveWalletAssets(int i, List<? extends AssetType> list, Map<String, PublicKeys> map);

    f.b.b_2 updateAllNames(Function1<? super String, ? extends s<String>> function);

    f.b.b_2 updateWalletName(int i, String str);
}
