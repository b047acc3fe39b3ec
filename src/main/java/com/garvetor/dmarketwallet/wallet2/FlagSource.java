/*
 * Declares four Single Boolean streams for the enabled, visible, active and locked flags, plus a
 * synchronous readiness check.
 */
package com.garvetor.dmarketwallet.wallet2;

import io.reactivex.Single;

public interface FlagSource {
    Single<Boolean> observeEnabled();

    Single<Boolean> observeVisible();

    boolean isReady();

    Single<Boolean> observeActive();

    Single<Boolean> observeLocked();
}
