package com.garvetor.dmarketwallet.wallet2;

import io.reactivex.Flowable;
import io.reactivex.Observable;

public interface BalanceSource {
    Observable<Integer> observeCurrentWallet();

    /**
     * getWalletId returns a plain int, and getWalletName returns a String.
     */
    int getWalletId();

    String getWalletName();

    Flowable<Boolean> observeNetworkState();
}
