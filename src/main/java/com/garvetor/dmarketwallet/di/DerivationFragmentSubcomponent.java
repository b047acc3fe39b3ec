/*
 * Dagger-Android injector for DerivationFragment, plus a Factory interface that creates injectors
 * for its instances.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.wallet.derivation.DerivationFragment;

public interface DerivationFragmentSubcomponent extends dagger.android.AndroidInjector<DerivationFragment> {
    interface Factory extends dagger.android.AndroidInjector.Factory<DerivationFragment> {}
}
