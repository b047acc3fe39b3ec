/*
 * Contract for wallet transfers that mixes synchronous queries for connection, session token and
 * retry count with asynchronous id checks and transfer actions, which return RxJava Singles and
 * Completables.
 */
package com.garvetor.dmarketwallet.wallet2;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface TransferService {

    boolean isConnected();

    Single<Boolean> isAllowed(String id);

    Completable sendTransfer(String walletId, String recipient, String assetKey, int amount);

    String getSessionToken();

    Completable cancelTransfer(String transferId);

    Single<Boolean> isVerified(String id);

    int getRetryCount();

    Single<List<Integer>> getAllowedAmounts(String id);

    /**
     * Like sendTransfer, but also takes a list of amounts, the same type that getAllowedAmounts
     * yields.
     */
    Completable submitTransfer(String walletId, String recipient, String assetKey, int amount, List<Integer> amounts);
}
