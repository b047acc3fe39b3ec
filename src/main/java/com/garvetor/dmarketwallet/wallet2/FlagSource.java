package com.garvetor.dmarketwallet.wallet2;

import f.b.s;

public interface FlagSource {
    s<Boolean> observeEnabled();

    s<Boolean> observeVisible();

    /**
     * isReady answers directly, while the other four return Boolean s values.
     */
    boolean isReady();

    s<Boolean> observeActive();

    s<Boolean> observeLocked();
}
