package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.currentpassword.CurrentPasswordFragment;

/**
 * Typed to CurrentPasswordFragment; its Factory must use the same type argument.
 */
public interface CurrentPasswordFragmentSubcomponent extends e.a.b_2<CurrentPasswordFragment> {
    interface Factory extends e.a.b_2.b_3<CurrentPasswordFragment> {}
}
