package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.iteminformation.ItemInformationFragment;

/**
 * Typed to ItemInformationFragment; its Factory must use the same type argument.
 */
public interface ItemInformationFragmentSubcomponent extends e.a.b_2<ItemInformationFragment> {
    interface Factory extends e.a.b_2.b_3<ItemInformationFragment> {}
}
