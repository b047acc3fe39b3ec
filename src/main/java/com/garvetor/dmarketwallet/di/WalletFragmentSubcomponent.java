/*
 * Dagger-Android injector for WalletFragment, with a Factory that creates it per fragment.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.assetwallet.WalletFragment;

public interface WalletFragmentSubcomponent extends dagger.android.AndroidInjector<WalletFragment> {
    interface Factory extends dagger.android.AndroidInjector.Factory<WalletFragment> {}
}
