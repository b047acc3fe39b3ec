/*
 * Declares a count stream, per-id AssetType and hash lookups, and a SyncStatus stream. It also
 * declares paged transaction loading, which returns a WalletTransaction list paired with an
 * Integer.
 */
package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.asset.WalletTransaction;
import com.garvetor.dmarketwallet.asset.coin.AssetType;
import com.garvetor.dmarketwallet.sync.SyncStatus;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;
import kotlin.Pair;

public interface TransactionSource {
    Observable<Integer> observeCount();

    AssetType getTransaction(String id);

    String getHash(String id);

    Single<Pair<List<WalletTransaction>, Integer>> observeTransactions(AssetType assetType, int offset, int limit);

    Observable<SyncStatus> observeFilters();
}
