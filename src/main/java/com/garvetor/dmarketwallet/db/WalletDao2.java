/*
 * A reactive persistence contract for wallets, their assets, ERC-20 token records, transactions
 * and bitcoin addresses. Reads return Single when a value is always produced and Maybe when a
 * lookup can find nothing. Writes return Completable, so callers chain these calls with RxJava
 * operators instead of blocking. Most calls are scoped by an int walletId, while ERC-20 records
 * are keyed by contract address and grouped by an origin string.
 */
package com.garvetor.dmarketwallet.db;

import com.garvetor.dmarketwallet.asset.Asset;
import com.garvetor.dmarketwallet.asset.Erc20;
import com.garvetor.dmarketwallet.asset.Erc20Asset;
import com.garvetor.dmarketwallet.asset.TransactionType;
import com.garvetor.dmarketwallet.asset.Wallet;
import com.garvetor.dmarketwallet.asset.WalletTransaction;
import com.garvetor.dmarketwallet.transaction.bitcoin.BtcAddress;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

import kotlin.Pair;

public interface WalletDao2 {

    Single<List<Wallet>> getAllWallets();

    Completable insertWallet(Wallet wallet);

    Completable insertAllAssets(int walletId, List<Asset> assets);

    /**
     * Returns a Maybe, so a name with no asset can end as an empty completion rather than a value.
     */
    Maybe<Asset> getAssetByName(String assetName);

    Single<List<Asset>> getActiveAssets(int walletId);

    Single<List<Erc20Asset>> getActiveErc20Assets(int walletId);

    Completable insertWalletErc20Asset(int walletId, String contractAddress);

    /**
     * The batch form of insertWalletErc20Asset, taking a list of contract addresses for one
     * wallet.
     */
    Completable insertWalletErc20Assets(int walletId, List<String> missingContracts);

    Completable deleteWalletErc20AssetByContract(int walletId, String contractAddress);

    Single<Boolean> containsBtcAddress(int walletId, String confirmedAddress);

    /**
     * Returns a Maybe, so a wallet and asset pair with no qualifying address can complete with no
     * index at all.
     */
    Maybe<Long> getLastBtcAddressIndexWithTransactions(int walletId, String assetName);

    Maybe<Erc20> getErc20ByContractAddress(String tokenContractAddress);

    Completable insertAllErc20s(List<Erc20> erc20s);

    Completable deleteErc20ByContractAddress(String contractAddress);

    Completable deleteErc20sByOrigin(String origin);

    Completable insertTransaction(int walletId, WalletTransaction transaction);

    Single<List<Pair<String, Long>>> getHashConfirmationsNonProgressTransactions(int walletId, String assetName);

    /**
     * This returns an Integer count, while insertTransaction for a single transaction returns a Completable.
     */
    Single<Integer> insertTransactions(int walletId, List<WalletTransaction> transactions);

    Completable deleteTransactionsByAssetName(String assetName);

    /**
     * limit and offset select one page of transactions, so callers move offset forward to read
     * further.
     */
    Single<List<WalletTransaction>> getAssetTransactions(int walletId, String assetName, int limit, int offset);

    Single<List<BtcAddress>> getBtcAddressesWithPositiveBalance(int walletId);

    /**
     * startingIndex and endingIndex bound the address indexes read for one asset of the wallet.
     */
    Single<List<BtcAddress>> getBtcAddresses(int walletId, String assetName, long startingIndex, long endingIndex);

    Completable insertBtcAddresses(int walletId, List<BtcAddress> addressesToSave);

    Maybe<String> getBtcAddress(int walletId, String assetName, long index);

    /**
     * The address is located by walletId, assetName and index, and it receives the given
     * finalBalance.
     */
    Completable updateBtcAddressesTxCountAndBalance(
            int walletId, String assetName, long index, long finalBalance
    );

    Single<List<WalletTransaction>> getAssetProgressTransactions(int walletId, String assetName);

    /**
     * Returns a Maybe, so the call can finish empty when no id qualifies.
     */
    Maybe<Integer> getFirstMissingWalletId();

    Completable updateErc20ByContractAddress(
            String address, String name, String erc20Origin, int digits
    );

    Completable deleteAllWallets();

    Completable insertErc20(Erc20 erc20);

    Completable deleteWallet(int walletId);

    Completable updateWalletName(int walletId, String name);

    /**
     * offset and limit page the token list, and filters narrows it by TransactionType.
     */
    Single<List<Erc20Asset>> getErc20AssetsExceptOrigin(
            int walletId, int offset, int limit, TransactionType filters
    );

    Single<List<Erc20Asset>> getErc20AssetsByPartNameExceptOrigin(
            int walletId, String name, TransactionType filters
    );

    Completable insertAllMissingErc20(List<Erc20> missingErc20s);

    Completable deleteErc20sWithOriginExceptContracts(
            String origin, List<String> tokenContractAddresses
    );

    Single<List<Integer>> getWalletIdsByErc20Contract(String assetName);

}
