package com.garvetor.dmarketwallet.update;

import f.b.m_2;

/**
 * refreshBalance returns nothing, so any result has to be read from observeBalance.
 */
public interface BalanceRepository {

    void refreshBalance();

    m_2<UpdateEvent> observeBalance();
}
