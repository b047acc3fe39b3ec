/*
 * Declares a Dagger Android injector for RestorePhraseFragment, with a nested factory that creates
 * one for a given fragment instance.
 */
package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.restorephrase.RestorePhraseFragment;
import dagger.android.AndroidInjector;

public interface SettingsSubcomponent extends AndroidInjector<RestorePhraseFragment> {

  interface SettingsSubcomponentBuilder extends AndroidInjector.Factory<RestorePhraseFragment> {}
}
