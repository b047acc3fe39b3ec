/*
 * Dagger-Android injector for WalletWordsFragment; its Factory creates the injector for each
 * fragment passed in.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.wallet.words.WalletWordsFragment;

public interface WalletWordsFragmentSubcomponent extends dagger.android.AndroidInjector<WalletWordsFragment> {
    interface Factory extends dagger.android.AndroidInjector.Factory<WalletWordsFragment> {}
}
