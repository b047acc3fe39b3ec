package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.wallet.derivation.DerivationFragment;

/**
 * Typed to DerivationFragment; its Factory must use the same type argument.
 */
public interface DerivationFragmentSubcomponent extends e.a.b_2<DerivationFragment> {
    interface Factory extends e.a.b_2.b_3<DerivationFragment> {}
}
