package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.asset.WalletTransaction;
import com.garvetor.dmarketwallet.asset.coin.AssetType;
import com.garvetor.dmarketwallet.sync.SyncStatus;

import java.util.List;

import f.b.m_2;
import f.b.s;
import kotlin.Pair;

public interface TransactionSource {
    m_2<Integer> observeCount();

    AssetType getTransaction(String id);

    String getHash(String id);

    /**
     * The result pairs the transaction list with an Integer. Each page is requested by AssetType,
     * offset and limit.
     */
    s<Pair<List<WalletTransaction>, Integer>> observeTransactions(AssetType assetType, int offset, int limit);

    m_2<SyncStatus> observeFilters();
}
