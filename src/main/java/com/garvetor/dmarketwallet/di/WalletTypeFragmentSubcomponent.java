package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.wallettype.WalletTypeFragment;

/**
 * Typed to WalletTypeFragment; its Factory must use the same type argument.
 */
public interface WalletTypeFragmentSubcomponent extends e.a.b_2<WalletTypeFragment> {
    interface Factory extends e.a.b_2.b_3<WalletTypeFragment> {}
}
