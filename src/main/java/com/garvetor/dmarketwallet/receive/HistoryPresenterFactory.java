/*
 * Dagger factory with no dependencies: create() always returns the same factory, while each get()
 * builds a new ReceiveViewModel.
 */
package com.garvetor.dmarketwallet.receive;

import dagger.internal.Factory;

public final class HistoryPresenterFactory implements Factory<ReceiveViewModel> {
    private static final HistoryPresenterFactory INSTANCE = new HistoryPresenterFactory();

    public static HistoryPresenterFactory create() {
        return INSTANCE;
    }

    @Override
    public ReceiveViewModel get() {
        return new ReceiveViewModel();
    }
}
