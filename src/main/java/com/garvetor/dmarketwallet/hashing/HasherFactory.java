/*
 * A Dagger factory that builds a new AssetIconResolver on every get(), handing it the String the
 * injected provider currently supplies. create() is a static shorthand for the constructor.
 */
package com.garvetor.dmarketwallet.hashing;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HasherFactory implements Factory<AssetIconResolver> {

    private final Provider<String> valueProvider;

    public HasherFactory(Provider<String> valueProvider) {
        this.valueProvider = valueProvider;
    }

    public static HasherFactory create(Provider<String> valueProvider) {
        return new HasherFactory(valueProvider);
    }

    @Override
    public AssetIconResolver get() {
        return new AssetIconResolver(valueProvider.get());
    }

}
