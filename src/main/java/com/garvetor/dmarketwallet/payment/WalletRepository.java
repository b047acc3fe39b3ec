/*
 * Wallet contract: a lookup by asset id giving a ReceiveUri, and a send of a BigDecimal amount
 * that yields a string.
 */
package com.garvetor.dmarketwallet.payment;

import com.garvetor.dmarketwallet.asset.coin.AssetType;
import com.garvetor.dmarketwallet.asset.ReceiveUri;

import io.reactivex.Single;

import java.math.BigDecimal;

public interface WalletRepository {

    Single<ReceiveUri> getWalletBalance(String noLabelAssetId);

    Single<String> sendFunds(AssetType assetType, String address, BigDecimal amount);
}
