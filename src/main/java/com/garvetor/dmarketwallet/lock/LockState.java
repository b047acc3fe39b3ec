package com.garvetor.dmarketwallet.lock;

import io.reactivex.Flowable;

public interface LockState {

    /**
     * The state comes wrapped in a Flowable, not as a plain boolean.
     */
    Flowable<Boolean> isLocked();

}
