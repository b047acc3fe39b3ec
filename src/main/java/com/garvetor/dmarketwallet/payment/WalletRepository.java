package com.garvetor.dmarketwallet.payment;

import com.garvetor.dmarketwallet.asset.coin.AssetType;
import com.garvetor.dmarketwallet.asset.ReceiveUri;

import f.b.s;

import java.math.BigDecimal;

/**
 * The amount is a BigDecimal, so exact decimal values reach sendFunds without binary
 * floating-point rounding.
 */
public interface WalletRepository {

    s<ReceiveUri> getWalletBalance(String noLabelAssetId);

    s<String> sendFunds(AssetType assetType, String address, BigDecimal amount);
}
