/*
 * Dagger-Android injector for WalletTypeFragment, with a nested Factory that builds it for a given
 * fragment.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.wallettype.WalletTypeFragment;

public interface WalletTypeFragmentSubcomponent extends dagger.android.AndroidInjector<WalletTypeFragment> {
    interface Factory extends dagger.android.AndroidInjector.Factory<WalletTypeFragment> {}
}
