package com.garvetor.dmarketwallet.api;

import f.b.s;

public interface ExchangeApi {

    /**
     * Both methods take the same from and to pair, in that order.
     */
    s<String> fetchRate(String from, String to);

    s<String> fetchHistory(String from, String to);

}
