package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.walletsmenu.WalletsMenuFragment;

/**
 * Typed to WalletsMenuFragment; its Factory must use the same type argument.
 */
public interface WalletsMenuFragmentSubcomponent extends e.a.b_2<WalletsMenuFragment> {
    interface Factory extends e.a.b_2.b_3<WalletsMenuFragment> {}
}
