/*
 * Dagger-Android injector for WalletsFragment, with a Factory that creates it per fragment.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.wallets.WalletsFragment;

public interface WalletsFragmentSubcomponent extends dagger.android.AndroidInjector<WalletsFragment> {
    interface Factory extends dagger.android.AndroidInjector.Factory<WalletsFragment> {}
}
