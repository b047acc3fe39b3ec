/*
 * Persistence contract for wallets and their per-wallet asset lists. Writes return a Completable,
 * and reads return a Single, an Observable or a plain value. createWallet takes a callback that
 * yields a String-to-PublicKeys map, and saveWalletAssets accepts that same map shape alongside a
 * wallet's asset list.
 */
package com.garvetor.dmarketwallet.wallet;

import com.garvetor.dmarketwallet.asset.Wallet;
import com.garvetor.dmarketwallet.asset.coin.AssetType;
import com.garvetor.dmarketwallet.domain.asset.keys.PublicKeys;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * Wallets are addressed by int. The active one is read through getActiveIndex, getCurrentWallet
 * and observeWalletIds.
 */
public interface WalletsStore {
    Completable activateWallet(int i);

    Completable reloadErc20Assets();

    Completable clearWallets();

    /**
     * The Function4 receives an Integer and three Strings and must return a Single of a
     * String-to-PublicKeys map; four more String arguments follow it.
     */
    Completable createWallet(String str, List<? extends AssetType> list, Function4<? super Integer, ? super String, ? super String, ? super String, ? extends Single<Map<String, PublicKeys>>> function4, String str2, String str3, String str4, String str5);

    Completable deleteAllWallets();

    Completable deleteWallet(int i);

    int getActiveIndex();

    Wallet getCurrentWallet();

    WalletData getSettings();

    Single<String> getWalletName(int i);

    int getWalletCount();

    Observable<Integer> observeWalletIds();

    Single<String> observeActiveName();

    /**
     * Emits the same Integer-keyed asset-list map shape that WalletController.getAssetsByWallet
     * returns.
     */
    Single<Map<Integer, List<AssetType>>> observeAssetsByWallet();

    Single<Boolean> observeIsEmpty();

    Single<List<Wallet>> observeWallets();

    Completable saveWalletAssets(int i, List<? extends AssetType> list, Map<String, PublicKeys> map);

    /**
     * Takes a function from a String to a Single of String, so each replacement value can be
     * produced asynchronously.
     */
    Completable updateAllNames(Function1<? super String, ? extends Single<String>> function);

    Completable updateWalletName(int i, String str);
}
