/*
 * Produces EthereumKeyGenerator instances from a single String provider. The provider is stored
 * once, and each get() reads it again and passes the value to a new generator; create() only wraps
 * the constructor.
 */
package com.garvetor.dmarketwallet.domain.asset.keys;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Фабрика Dagger для {@link EthereumKeyGenerator}
 */
public final class StringKeyFactory implements Factory<EthereumKeyGenerator> {

    private final Provider<String> valueProvider;

    public StringKeyFactory(Provider<String> valueProvider) {
        this.valueProvider = valueProvider;
    }

    public static StringKeyFactory create(Provider<String> valueProvider) {
        return new StringKeyFactory(valueProvider);
    }

    @Override
    public EthereumKeyGenerator get() {
        return new EthereumKeyGenerator(valueProvider.get());
    }
}
