package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.ui.activity.createwallet.CreateWalletActivity;

/**
 * Dagger-Android injector contract for CreateWalletActivity, paired with a Factory interface that
 * creates such injectors.
 */
public interface CreateWalletActivitySubcomponent extends dagger.android.AndroidInjector<CreateWalletActivity> {
  interface Factory extends dagger.android.AndroidInjector.Factory<CreateWalletActivity> {}
}
