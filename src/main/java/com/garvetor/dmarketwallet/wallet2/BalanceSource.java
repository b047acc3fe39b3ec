package com.garvetor.dmarketwallet.wallet2;

import f.b.h_2;
import f.b.m_2;

public interface BalanceSource {
    m_2<Integer> observeBalance();

    /**
     * getCurrency returns a plain int, and getAddress returns a String.
     */
    int getCurrency();

    String getAddress();

    h_2<Boolean> observeRefresh();
}
