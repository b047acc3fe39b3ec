/*
 * A Dagger factory kept as one shared static instance whose get() builds a new AesStringCipher on
 * every call. It needs no dependencies.
 */
package com.garvetor.dmarketwallet.api;

import dagger.internal.Factory;

public final class ExchangeApiFactory implements Factory<AesStringCipher> {

    private static final ExchangeApiFactory instance = new ExchangeApiFactory();

    public static ExchangeApiFactory getInstance() {
        return instance;
    }

    @Override public AesStringCipher get() {
        return new AesStringCipher();
    }

}
