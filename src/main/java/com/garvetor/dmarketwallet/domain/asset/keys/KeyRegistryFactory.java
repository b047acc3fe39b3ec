/*
 * Builds an AssetKeysManagerImpl from a map that links BaseKeysManager subclasses to providers of
 * managers; the map is fetched from mapProvider on every get().
 */
package com.garvetor.dmarketwallet.domain.asset.keys;

import java.util.Map;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Фабрика Dagger для {@link AssetKeysManagerImpl}
 */
public final class KeyRegistryFactory implements Factory<AssetKeysManagerImpl> {

    private final Provider<Map<Class<? extends BaseKeysManager>, Provider<BaseKeysManager>>> mapProvider;

    public KeyRegistryFactory(Provider<Map<Class<? extends BaseKeysManager>, Provider<BaseKeysManager>>> mapProvider) {
        this.mapProvider = mapProvider;
    }

    public static KeyRegistryFactory create(Provider<Map<Class<? extends BaseKeysManager>, Provider<BaseKeysManager>>> mapProvider) {
        return new KeyRegistryFactory(mapProvider);
    }

    @Override
    public AssetKeysManagerImpl get() {
        // get() never calls the inner providers held in the map; it only hands the map to the new
        // registry.
        return new AssetKeysManagerImpl(mapProvider.get());
    }
}
