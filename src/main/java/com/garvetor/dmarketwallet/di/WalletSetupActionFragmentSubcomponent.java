/*
 * Dagger-Android injector contract for WalletSetupActionFragment; its nested Factory creates an
 * injector for each fragment instance.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.ui.fragment.walletsetupaction.WalletSetupActionFragment;

public interface WalletSetupActionFragmentSubcomponent extends dagger.android.AndroidInjector<WalletSetupActionFragment> {
    interface Factory extends dagger.android.AndroidInjector.Factory<WalletSetupActionFragment> {}
}
