package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.nft.items.NftItemsFragment;

/**
 * Typed to NftItemsFragment; its Factory must use the same type argument.
 */
public interface NftItemsFragmentSubcomponent extends e.a.b_2<NftItemsFragment> {
    interface Factory extends e.a.b_2.b_3<NftItemsFragment> {}
}
