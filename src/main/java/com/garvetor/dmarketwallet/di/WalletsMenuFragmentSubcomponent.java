package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.walletsmenu.WalletsMenuFragment;
import dagger.android.AndroidInjector;

/**
 * Typed to WalletsMenuFragment; its Factory must use the same type argument.
 */
public interface WalletsMenuFragmentSubcomponent extends AndroidInjector<WalletsMenuFragment> {
    interface Factory extends AndroidInjector.Factory<WalletsMenuFragment> {}
}
