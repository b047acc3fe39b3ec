package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.customtoken.CustomTokenFragment;

/**
 * Typed to CustomTokenFragment; its Factory must use the same type argument.
 */
public interface CustomTokenFragmentSubcomponent extends e.a.b_2<CustomTokenFragment> {
    interface Factory extends e.a.b_2.b_3<CustomTokenFragment> {}
}
