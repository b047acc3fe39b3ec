/*
 * Dagger-Android injector for ItemsFragment, with a Factory that creates it per fragment instance.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.items.ItemsFragment;

public interface ItemsFragmentSubcomponent extends dagger.android.AndroidInjector<ItemsFragment> {
    interface Factory extends dagger.android.AndroidInjector.Factory<ItemsFragment> {}
}
