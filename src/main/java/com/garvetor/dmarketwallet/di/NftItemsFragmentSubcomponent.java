/*
 * Dagger-Android injector contract for NftItemsFragment; its Factory creates injectors for given
 * fragment instances.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.nft.items.NftItemsFragment;

public interface NftItemsFragmentSubcomponent extends dagger.android.AndroidInjector<NftItemsFragment> {
    interface Factory extends dagger.android.AndroidInjector.Factory<NftItemsFragment> {}
}
