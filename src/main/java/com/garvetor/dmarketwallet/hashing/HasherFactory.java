package com.garvetor.dmarketwallet.hashing;

import e.b.d_2;

import g.a.a_2;

/**
 * Each get() builds a new AssetIconResolver from the String that valueProvider yields at that
 * moment.
 */
public final class HasherFactory implements d_2<AssetIconResolver> {

    private final a_2<String> valueProvider;

    /**
     * This only stores the reference; valueProvider is not read until get().
     */
    public HasherFactory(a_2<String> valueProvider) {
        this.valueProvider = valueProvider;
    }

    public static HasherFactory create(a_2<String> valueProvider) {
        return new HasherFactory(valueProvider);
    }

    @Override
    public AssetIconResolver get() {
        return new AssetIconResolver(valueProvider.get());
    }

}
