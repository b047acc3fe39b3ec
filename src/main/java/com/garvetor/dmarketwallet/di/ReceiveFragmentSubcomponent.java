package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.receive.ReceiveFragment;

/**
 * Typed to ReceiveFragment; its Factory must use the same type argument.
 */
public interface ReceiveFragmentSubcomponent extends e.a.b_2<ReceiveFragment> {
    interface Factory extends e.a.b_2.b_3<ReceiveFragment> {}
}
