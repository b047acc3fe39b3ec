package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.wallets.WalletsFragment;

/**
 * Typed to WalletsFragment; its Factory must use the same type argument.
 */
public interface WalletsFragmentSubcomponent extends e.a.b_2<WalletsFragment> {
    interface Factory extends e.a.b_2.b_3<WalletsFragment> {}
}
