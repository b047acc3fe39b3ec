/*
 * Declares a Dagger Android injector for ResetWalletFragment; the nested factory's create method
 * builds one for a given fragment instance.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.resetwallet.ResetWalletFragment;
import dagger.android.AndroidInjector;

public interface HistorySubcomponent extends AndroidInjector<ResetWalletFragment> {

  interface HistorySubcomponentBuilder extends AndroidInjector.Factory<ResetWalletFragment> {}
}
