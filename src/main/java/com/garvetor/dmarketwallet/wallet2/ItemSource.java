/*
 * Declares one lookup that fetches an Erc20 by address as a Single.
 */
package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.asset.Erc20;

import io.reactivex.Single;

public interface ItemSource {
    Single<Erc20> fetchItem(String address);
}
