/*
 * Declares access to Erc20Asset lists, either by query or by an offset and limit page. It also
 * declares a SyncStage stream, per-id selection returning Completable, and building a Uri for one
 * asset.
 */
package com.garvetor.dmarketwallet.wallet2;

import android.net.Uri;

import com.garvetor.dmarketwallet.asset.Erc20Asset;
import com.garvetor.dmarketwallet.asset.coin.SyncStage;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

public interface AssetSource {
    Single<List<Erc20Asset>> observeAssets(String query);

    Observable<SyncStage> observeNetwork();

    Completable selectAsset(String id, boolean selected);

    Uri buildUri(Erc20Asset asset);

    Single<List<Erc20Asset>> observePage(int offset, int limit);
}
