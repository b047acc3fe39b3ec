package com.garvetor.dmarketwallet.db;

import com.garvetor.dmarketwallet.asset.Asset;
import com.garvetor.dmarketwallet.asset.Erc20;
import com.garvetor.dmarketwallet.asset.Erc20Asset;
import com.garvetor.dmarketwallet.asset.TransactionType;
import com.garvetor.dmarketwallet.asset.Wallet;
import com.garvetor.dmarketwallet.asset.WalletTransaction;
import com.garvetor.dmarketwallet.transaction.bitcoin.BtcAddress;

import f.b.b_2;
import f.b.j_2;
import f.b.s;

import java.util.List;

import kotlin.Pair;

/**
 * Most methods are scoped by walletId. The Erc20 lookups, inserts and deletes by contract address
 * or origin take no walletId.
 */
public interface WalletDao2 {

    s<List<Wallet>> getAllWallets();

    b_2 insertWallet(Wallet wallet);

    b_2 insertAllAssets(int walletId, List<Asset> assets);

    j_2<Asset> getAssetByName(String assetName);

    s<List<Asset>> getActiveAssets(int walletId);

    s<List<Erc20Asset>> getActiveErc20Assets(int walletId);

    b_2 insertWalletErc20Asset(int walletId, String contractAddress);

    b_2 insertWalletErc20Assets(int walletId, List<String> missingContracts);

    b_2 deleteWalletErc20AssetByContract(int walletId, String contractAddress);

    s<Boolean> containsBtcAddress(int walletId, String confirmedAddress);

    j_2<Long> getLastBtcAddressIndexWithTransactions(int walletId, String assetName);

    j_2<Erc20> getErc20ByContractAddress(String tokenContractAddress);

    b_2 insertAllErc20s(List<Erc20> erc20s);

    b_2 deleteErc20ByContractAddress(String contractAddress);

    b_2 deleteErc20sByOrigin(String origin);

    b_2 insertTransaction(int walletId, WalletTransaction transaction);

    s<List<Pair<String, Long>>> getHashConfirmationsNonProgressTransactions(int walletId, String assetName);

    /**
     * This returns an Integer count, while insertTransaction for a single transaction returns b_2.
     */
    s<Integer> insertTransactions(int walletId, List<WalletTransaction> transactions);

    b_2 deleteTransactionsByAssetName(String assetName);

    /**
     * Here limit comes before offset; getErc20AssetsExceptOrigin takes offset before limit. Check
     * the order at each call site.
     */
    s<List<WalletTransaction>> getAssetTransactions(int walletId, String assetName, int limit, int offset);

    s<List<BtcAddress>> getBtcAddressesWithPositiveBalance(int walletId);

    /**
     * startingIndex and endingIndex are long, matching the long index taken by getBtcAddress and
     * updateBtcAddressesTxCountAndBalance.
     */
    s<List<BtcAddress>> getBtcAddresses(int walletId, String assetName, long startingIndex, long endingIndex);

    b_2 insertBtcAddresses(int walletId, List<BtcAddress> addressesToSave);

    j_2<String> getBtcAddress(int walletId, String assetName, long index);

    b_2 updateBtcAddressesTxCountAndBalance(
            int walletId, String assetName, long index, long finalBalance
    );

    s<List<WalletTransaction>> getAssetProgressTransactions(int walletId, String assetName);

    j_2<Integer> getFirstMissingWalletId();

    b_2 updateErc20ByContractAddress(
            String address, String name, String erc20Origin, int digits
    );

    /**
     * This takes no walletId, unlike deleteWallet, which removes one.
     */
    b_2 deleteAllWallets();

    b_2 insertErc20(Erc20 erc20);

    b_2 deleteWallet(int walletId);

    b_2 updateWalletName(int walletId, String name);

    /**
     * Offset precedes limit here, the reverse of getAssetTransactions.
     */
    s<List<Erc20Asset>> getErc20AssetsExceptOrigin(
            int walletId, int offset, int limit, TransactionType filters
    );

    s<List<Erc20Asset>> getErc20AssetsByPartNameExceptOrigin(
            int walletId, String name, TransactionType filters
    );

    b_2 insertAllMissingErc20(List<Erc20> missingErc20s);

    b_2 deleteErc20sWithOriginExceptContracts(
            String origin, List<String> tokenContractAddresses
    );

    s<List<Integer>> getWalletIdsByErc20Contract(String assetName);

}
