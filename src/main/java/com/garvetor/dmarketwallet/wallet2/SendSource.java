/*
 * Declares what a send flow uses: Single results for balance, fee, unspent outputs, fee limits and
 * exchange rate per AssetType. It also covers address validation, a vibration call, and a cost
 * estimate that pairs a fee with the chosen outputs.
 */
package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.transaction.bitcoin.UnspentOutput;
import com.garvetor.dmarketwallet.asset.coin.AssetType;
import com.garvetor.dmarketwallet.exchange.fee.FeeData;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import io.reactivex.Single;
import kotlin.Pair;

public interface SendSource {
    String getSymbol();

    AssetType getWallet(String id);

    Single<BigDecimal> observeBalance(AssetType assetType);

    boolean isSendable();

    Single<BigDecimal> observeFee(AssetType assetType);

    Single<List<UnspentOutput>> observeUtxos(AssetType assetType);

    Single<FeeData> observeLimits(AssetType assetType);

    Single<Boolean> validateAddress(String address);

    Single<Pair<String, BigDecimal>> observeRate(AssetType assetType, String currency);

    /**
     * Takes the asset type, address, amount, both gas values, the unspent outputs, the fee and a
     * data string in one call. It returns void, so unlike the queries here it gives no Single to
     * wait on.
     */
    void submitTransfer(AssetType assetType, String address, BigDecimal amount, BigInteger gasPrice, BigInteger gasLimit, List<UnspentOutput> outputs, BigInteger fee, String data);

    /**
     * Vibrates once for the given number of milliseconds.
     */
    void vibrate(long limit);

    /**
     * The result pairs a BigDecimal with a list of unspent outputs, which callers can feed back
     * into submitTransfer.
     */
    Single<Pair<BigDecimal, List<UnspentOutput>>> estimateCost(AssetType assetType, List<UnspentOutput> outputs, BigInteger gasPrice, BigInteger gasLimit);
}
