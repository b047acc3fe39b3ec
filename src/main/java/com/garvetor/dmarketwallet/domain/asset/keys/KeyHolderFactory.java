/*
 * Supplies UnsupportedAssetKeyGenerator objects through one shared factory: create() always
 * returns the same static instance, and each get() constructs a new generator.
 */
package com.garvetor.dmarketwallet.domain.asset.keys;

import dagger.internal.Factory;

/**
 * Фабрика Dagger для {@link UnsupportedAssetKeyGenerator}
 */
public final class KeyHolderFactory implements Factory<UnsupportedAssetKeyGenerator> {

    private static final KeyHolderFactory instance = new KeyHolderFactory();

    public static KeyHolderFactory create() {
        return instance;
    }

    @Override
    public UnsupportedAssetKeyGenerator get() {
        return new UnsupportedAssetKeyGenerator();
    }
}
