package com.garvetor.dmarketwallet.lock;

import f.b.h_2;

public interface LockState {

    /**
     * The state comes wrapped in h_2, not as a plain boolean.
     */
    h_2<Boolean> isLocked();

}
