/*
 * Dagger factory whose get builds a new SuccessPresenter on every call, while getInstance hands
 * out one eagerly created shared factory.
 */
package com.garvetor.dmarketwallet.navigation.tab;

import dagger.internal.Factory;

public final class TabViewProvider implements Factory<SuccessPresenter> {

    private static final TabViewProvider instance = new TabViewProvider();

    public static TabViewProvider getInstance() {
        return instance;
    }

    @Override
    public SuccessPresenter get() {
        return new SuccessPresenter();
    }
}
