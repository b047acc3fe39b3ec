/*
 * Declares two asynchronous string lookups, each keyed by a from and a to value.
 */
package com.garvetor.dmarketwallet.api;

import io.reactivex.Single;

public interface ExchangeApi {

    Single<String> fetchRate(String from, String to);

    Single<String> fetchHistory(String from, String to);

}
