package com.garvetor.dmarketwallet.wallet2;

import java.util.List;

import f.b.s;

public interface AddressSource {
    s<Boolean> observeValidity(String address);

    /**
     * Addresses are saved as a whole list, and reads take a query string.
     */
    void saveAddresses(List<String> addresses);

    s<List<String>> observeAddresses(String query);
}
