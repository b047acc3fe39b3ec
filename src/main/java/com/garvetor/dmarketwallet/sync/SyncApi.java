/*
 * An asset synchronization contract keyed by AssetType. Callers can check support; read rates,
 * fees, balances, unspent outputs and paged transactions; send currency or items; and watch
 * progress through an Observable of SyncStatus. Lookups return Single, and sends return
 * Completable.
 */
package com.garvetor.dmarketwallet.sync;

import com.garvetor.dmarketwallet.asset.AssetExchangeRate;
import com.garvetor.dmarketwallet.asset.AssetItem;
import com.garvetor.dmarketwallet.asset.WalletTransaction;
import com.garvetor.dmarketwallet.transaction.bitcoin.UnspentOutput;
import com.garvetor.dmarketwallet.asset.coin.AssetType;
import com.garvetor.dmarketwallet.exchange.fee.FeeData;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public interface SyncApi {

    boolean isAssetSupported(AssetType id);

    Observable<SyncStatus> observeStatus();

    Single<AssetExchangeRate> fetchExchangeRate(AssetType id);

    Single<FeeData> getFeeData(AssetType id);

    /**
     * The offset and limit arguments select a slice. The Pair carries the list together with an
     * Integer.
     */
    Single<Pair<List<WalletTransaction>, Integer>>
            fetchTransactions(AssetType id, int offset, int limit);

    Single<List<AssetItem>> fetchWalletAssetItems();

    /**
     * One signature serves every AssetType, so it carries a gas price and limit as well as a list
     * of unspent inputs with a separate fee. Every caller must pass values for all of them.
     */
    Completable sendCurrency(
            AssetType type,
            String fromAddress,
            BigDecimal assetValue,
            String destinationAddress,
            BigInteger gasPriceWei,
            BigInteger gasLimit,
            List<UnspentOutput> inputs,
            BigInteger btcFee,
            String username
    );

    Completable sendItems(String destinationAddress, Map<String, Integer> recipients);

    Single<BigDecimal> fetchBalance(AssetType assetType);

    Single<List<AssetItem>> fetchAssetItems(String mnemonic);

    /**
     * Takes candidate inputs, an amount and a per-byte fee, and pairs a BigDecimal with a list of
     * UnspentOutput.
     */
    Single<Pair<BigDecimal, List<UnspentOutput>>> calculateFee(AssetType type, List<UnspentOutput> inputs,
                                                         BigInteger amount, BigInteger feePerByte);

    Single<List<UnspentOutput>> getUnspentOutputs(AssetType bitcoin);

}
