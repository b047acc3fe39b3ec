package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.items.ItemsFragment;

/**
 * Typed to ItemsFragment; its Factory must use the same type argument.
 */
public interface ItemsFragmentSubcomponent extends e.a.b_2<ItemsFragment> {
    interface Factory extends e.a.b_2.b_3<ItemsFragment> {}
}
