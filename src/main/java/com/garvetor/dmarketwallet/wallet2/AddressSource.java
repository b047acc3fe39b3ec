/*
 * Declares address validation, saving a list of addresses and a query-based address lookup, with
 * results as Single.
 */
package com.garvetor.dmarketwallet.wallet2;

import java.util.List;

import io.reactivex.Single;

public interface AddressSource {
    Single<Boolean> observeValidity(String address);

    void saveAddresses(List<String> addresses);

    Single<List<String>> observeAddresses(String query);
}
