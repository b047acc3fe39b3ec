package com.garvetor.dmarketwallet.remoteconfig;

import io.reactivex.Observable;

import java.math.BigInteger;

/**
 * Limit and balances are BigInteger, so values beyond the long range fit; a fetch reports one of
 * two results.
 */
public interface AccountInfo {

    String getFirstName();

    String getLastName();

    String getEmail();

    String getAddress();

    boolean hasPassword();

    boolean isTwoFactorEnabled();

    boolean isActive();

    boolean isVerified();

    boolean isLocked();

    BigInteger getLimit();

    BigInteger getPendingBalance();

    BigInteger getAvailableBalance();

    Observable<FetchResult> fetchAccount();

    void refreshAccount();

    enum FetchResult { FETCH_COMPLETED, FETCH_FAILED }

}
