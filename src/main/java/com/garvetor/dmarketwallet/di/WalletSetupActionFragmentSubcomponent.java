package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.ui.fragment.walletsetupaction.WalletSetupActionFragment;

/**
 * Typed to WalletSetupActionFragment; its Factory must use the same type argument.
 */
public interface WalletSetupActionFragmentSubcomponent extends e.a.b_2<WalletSetupActionFragment> {
    interface Factory extends e.a.b_2.b_3<WalletSetupActionFragment> {}
}
