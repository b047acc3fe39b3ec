package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.transaction.bitcoin.UnspentOutput;
import com.garvetor.dmarketwallet.asset.coin.AssetType;
import com.garvetor.dmarketwallet.exchange.fee.FeeData;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import f.b.s;
import kotlin.Pair;

public interface SendSource {
    String getSymbol();

    AssetType getWallet(String id);

    s<BigDecimal> observeBalance(AssetType assetType);

    boolean isSendable();

    s<BigDecimal> observeFee(AssetType assetType);

    s<List<UnspentOutput>> observeUtxos(AssetType assetType);

    s<FeeData> observeLimits(AssetType assetType);

    s<Boolean> validateAddress(String address);

    s<Pair<String, BigDecimal>> observeRate(AssetType assetType, String currency);

    /**
     * amount is BigDecimal, but gasPrice, gasLimit and fee are BigInteger, so they hold whole
     * numbers only.
     */
    void submitTransfer(AssetType assetType, String address, BigDecimal amount, BigInteger gasPrice, BigInteger gasLimit, List<UnspentOutput> outputs, BigInteger fee, String data);

    /**
     * Takes a long, while submitTransfer and estimateCost take gasLimit as BigInteger.
     */
    void setGasLimit(long limit);

    /**
     * The result pairs a BigDecimal cost with an UnspentOutput list.
     */
    s<Pair<BigDecimal, List<UnspentOutput>>> estimateCost(AssetType assetType, List<UnspentOutput> outputs, BigInteger gasPrice, BigInteger gasLimit);
}
