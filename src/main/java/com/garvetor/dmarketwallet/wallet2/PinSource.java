/*
 * Declares saving a PIN string and mapping a PIN string to an AssetType.
 */
package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.asset.coin.AssetType;

public interface PinSource {
    void savePin(String pin);

    AssetType getPinState(String pin);
}
