package com.garvetor.dmarketwallet.wallet2;

import android.net.Uri;

import com.garvetor.dmarketwallet.asset.Erc20Asset;
import com.garvetor.dmarketwallet.asset.coin.SyncStage;

import java.util.List;

import f.b.b_2;
import f.b.m_2;
import f.b.s;

public interface AssetSource {
    s<List<Erc20Asset>> observeAssets(String query);

    m_2<SyncStage> observeNetwork();

    b_2 selectAsset(String id, boolean selected);

    Uri buildUri(Erc20Asset asset);

    /**
     * Takes offset and limit as ints, and unlike observeAssets it takes no query.
     */
    s<List<Erc20Asset>> observePage(int offset, int limit);
}
