/*
 * Dagger-Android injector for WalletsMenuFragment, with a nested Factory that creates injectors
 * for its instances.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.walletsmenu.WalletsMenuFragment;

public interface WalletsMenuFragmentSubcomponent extends dagger.android.AndroidInjector<WalletsMenuFragment> {
    interface Factory extends dagger.android.AndroidInjector.Factory<WalletsMenuFragment> {}
}
