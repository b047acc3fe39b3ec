package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.asset.Erc20;

import f.b.s;

public interface ItemSource {
    /**
     * Returns one Erc20 for the given address string.
     */
    s<Erc20> fetchItem(String address);
}
