/*
 * Lock screen contract: enable or disable the feature, lock or unlock, and stream each LockState;
 * the alias only delegates.
 */
package com.garvetor.dmarketwallet.lock2;

import io.reactivex.Observable;

public interface LockscreenController {

    void enableLockscreen();

    void disableLockscreen();

    void lock();

    void unlock();

    Observable<LockState> observeState();

    // Callers also use this name.
    default Observable<LockState> observeLockState() {
        return observeState();
    }
}
