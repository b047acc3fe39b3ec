/*
 * Reactive contract for paged asset lookups and transaction loading by address.
 */
package com.garvetor.dmarketwallet.bitcoin.transactions;

import com.garvetor.dmarketwallet.asset.AssetItem;
import com.garvetor.dmarketwallet.asset.WalletTransaction;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

public interface TransactionApi {

    /**
     * Takes a page index and a page size, and emits one Single carrying the items paired with an
     * Integer.
     */
    Single<Pair<List<AssetItem>, Integer>> fetchPage(String address, int page, int pageSize);

    Single<WalletTransaction> fetchTransactions(String assetId, String address,
                                           Map<String, Integer> internalTxPending);
}
