package com.garvetor.dmarketwallet.sync;

import com.garvetor.dmarketwallet.asset.AssetExchangeRate;
import com.garvetor.dmarketwallet.asset.AssetItem;
import com.garvetor.dmarketwallet.asset.WalletTransaction;
import com.garvetor.dmarketwallet.transaction.bitcoin.UnspentOutput;
import com.garvetor.dmarketwallet.asset.coin.AssetType;
import com.garvetor.dmarketwallet.exchange.fee.FeeData;

import f.b.b_2;
import f.b.m_2;
import f.b.s;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public interface SyncApi {

    boolean isAssetEnabled(AssetType id);

    m_2<SyncStatus> getSyncStatusSubject();

    s<AssetExchangeRate> getExchangeRate2(AssetType id);

    s<FeeData> getFeeData2(AssetType id);

    /**
     * The size and page arguments select a slice. The Pair carries the list together with an
     * Integer.
     */
    s<Pair<List<WalletTransaction>, Integer>>
            getTransactions2(AssetType id, int size, int page);

    s<List<AssetItem>> getAllWalletAssets();

    /**
     * Ether-style gas arguments and bitcoin inputs and btcFee share one signature, so every
     * AssetType goes through this call.
     */
    b_2 sendTransaction(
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

    b_2 sendBatchTransactions(String destinationAddress, Map<String, Integer> recipients);

    s<BigDecimal> getBalance(AssetType assetType);

    s<List<AssetItem>> getWalletAssets2(String mnemonic);

    /**
     * The fee and the output list come back together in one Pair.
     */
    s<Pair<BigDecimal, List<UnspentOutput>>> estimateFee(AssetType type, List<UnspentOutput> inputs,
                                                         BigInteger amount, BigInteger feePerByte);

    s<List<UnspentOutput>> getUnspentOutputs(AssetType bitcoin);

}
