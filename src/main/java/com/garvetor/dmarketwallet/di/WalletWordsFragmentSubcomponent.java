package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.wallet.words.WalletWordsFragment;

/**
 * Typed to WalletWordsFragment; its Factory must use the same type argument.
 */
public interface WalletWordsFragmentSubcomponent extends e.a.b_2<WalletWordsFragment> {
    interface Factory extends e.a.b_2.b_3<WalletWordsFragment> {}
}
