package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.assetwallet.WalletFragment;

/**
 * Typed to WalletFragment; its Factory must use the same type argument.
 */
public interface WalletFragmentSubcomponent extends e.a.b_2<WalletFragment> {
    interface Factory extends e.a.b_2.b_3<WalletFragment> {}
}
